// Stand-in for a social sign-in provider's SDK (not available here): its account chooser. The user
// enters the account's name, email and gender, which are handed back as the provider would hand
// back the chosen account.
package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AccountChooser {

    /** Receives the chosen account. */
    public interface Callback {
        void onAccount(String name, String email, String gender);
    }

    /** Shows the chooser over the activity; OK hands the entered account to the callback. */
    public static void choose(Activity activity, final Callback callback) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = field(form, "name");
        final EditText email = field(form, "email");
        final EditText gender = field(form, "gender");
        new AlertDialog.Builder(activity).setTitle("Choose an account").setView(form)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAccount(name.getText().toString(), email.getText().toString(),
                                gender.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /** A text field, tagged and hinted with its name. */
    private static EditText field(LinearLayout form, String name) {
        EditText field = new EditText(form.getContext());
        field.setHint(name);
        field.setTag(name);
        form.addView(field);
        return field;
    }
}
