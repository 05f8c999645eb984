package sylarix.thecavalier;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import sylarix.thecavalier.utils.Global;

/**
 * This {@code WakefulBroadcastReceiver} holds a partial wake lock while it
 * hands the received intent off to {@link MyFirebaseInstanceIDService}.
 */
public class FcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets up Global from this context when it has not been initialised in this process yet.
        if(Global.myFirebaseInstanceIDService==null){
            Global.AssignGlobalVariables(context);
        }

        // Explicitly specify that MyFirebaseInstanceIDService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                MyFirebaseInstanceIDService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success back to the sender of the ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
