/*
 * Wraps a private preferences file named thecavalier to save and read one login string under the
 * key login. An empty string is returned when nothing has been saved.
 */
package sylarix.thecavalier.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

    Context context;
    SharedPreferences myPrefs;
    SharedPreferences.Editor prefEditor;

    public MyPreference(Context context) {
        this.context = context;
        myPrefs = context.getSharedPreferences("thecavalier", Context.MODE_PRIVATE);
    }

    public void setEmail(String login) {
        prefEditor = myPrefs.edit();
        prefEditor.putString("login", login);
        // commit writes synchronously and returns a success flag, which is ignored here.
        prefEditor.commit();
    }

    public String getEmail() {
        return myPrefs.getString("login", "");
    }
}
