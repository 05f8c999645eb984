/*
 * getDrawable hands Html an empty LevelListDrawable at once and fetches the source URL on an
 * AsyncTask. On the UI thread, a decoded bitmap becomes level 1 with bounds of its pixel size. The
 * TextView's own text is then set again so it lays out with the new size; a failed fetch leaves
 * the placeholder empty.
 */
package sylarix.thecavalier.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Image getter for Html.fromHtml: each &lt;img&gt; is fetched in the background and the text is
 * set again once it has arrived.
 */
public class URLImageParser implements Html.ImageGetter {

    private TextView container;
    private Context context;

    public URLImageParser(TextView container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(source).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                    // Bounds must be set here because the placeholder was returned with none.
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.setLevel(1);
                    container.setText(container.getText());
                }
            }
        }.execute();
        return drawable;
    }
}
