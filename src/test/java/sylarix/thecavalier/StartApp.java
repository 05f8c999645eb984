/*
 * Opens one screen of the app, renders it to a PNG and prints its visible text. The email property
 * decides which screen: without it, the login screen; with it, the screen reached after signing
 * in.
 */
package sylarix.thecavalier;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): LoginActivity against stubs/server, or, with -Demail and
 * -Dpassword, the main screen after that sign-in. Writes target/screen.png and prints the texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("email");
        // The password defaults to empty, so only the email property is needed to try a sign-in.
        Activity screen = email == null ? startApp() : signIn(email, System.getProperty("password", ""));
        View root = screen.getWindow().getDecorView();
        // Native graphics mode lays out the decor view with a real size, since createBitmap throws
        // on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getClass().getSimpleName() + " written to target/screen.png; its texts:");
        print(root);
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // EditTexts and Buttons are TextViews too. An empty field prints its hint in brackets,
            // for example "[Email]", and an empty field without a hint prints nothing.
            if (text.length() > 0 || hint != null) {
                System.out.println("  " + (text.length() > 0 ? text : "[" + hint + "]"));
            }
        } else if (view instanceof ViewGroup) {
            // Depth-first recursion prints texts in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
