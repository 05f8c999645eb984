/*
 * Keeps the device's FCM token in Global.sharedPreferences under Constant.RegisterId.
 * onTokenRefresh and registerInBackground both save through storeRegIdInPref, which falls back to
 * asking FirebaseInstanceId when given null, and getRegistrationId reads the stored value back.
 * Global.sharedPreferences must already be set before any of these run.
 */
package sylarix.thecavalier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.concurrent.atomic.AtomicInteger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    private Context context;
    public FirebaseMessaging fcm;
    String refreshedToken;
    public String registrationId = "";
    private AtomicInteger msgId;

    /**
     * fcm is null on a fresh instance, so the check always fetches the FirebaseMessaging instance
     * here.
     */
    public MyFirebaseInstanceIDService() {
        if (fcm == null)
            fcm = FirebaseMessaging.getInstance();

        msgId = new AtomicInteger();
        msgId.set(0);
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("token", "Token refreshed");
        // A token not yet available (null) or empty is not stored.
        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            storeRegIdInPref(refreshedToken);
        }
        fcm = FirebaseMessaging.getInstance();
    }


    // Method to get device Registered Id

    public String getRegistrationId() {
        // An absent key yields "", the same result as a stored empty id.
        registrationId = Global.sharedPreferences.getString(Constant.RegisterId, "");
        if (registrationId.isEmpty())
            return "";

        return registrationId;
    }

    // Register in Background
    public void registerInBackground() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String msg = "";
                if (fcm == null) {
                    fcm = FirebaseMessaging.getInstance();
                }
                // refreshedToken is set only by onTokenRefresh; if that has not run in this
                // instance it is null and storeRegIdInPref asks FirebaseInstanceId instead.
                storeRegIdInPref(refreshedToken);
                return msg;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o.toString().contains("Error"))
                    toast("Registration Id Error : " + o.toString());

            }
        }.execute(null, null, null);
    }

    private void sendRegistrationToServer(String token) {
    }


    /**
     * A non-null regId, even "", is stored as given; only null triggers the fallback.
     */
    private void storeRegIdInPref(String regId) {
        if (regId == null) {
            registrationId = FirebaseInstanceId.getInstance().getToken();
        } else {
            registrationId = regId;
        }
        SharedPreferences.Editor editor = Global.sharedPreferences.edit();
        editor.putString(Constant.RegisterId, registrationId);
        editor.apply();
    }

    public void toast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

}
