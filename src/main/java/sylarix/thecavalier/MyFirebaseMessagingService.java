/*
 * Turns incoming FCM data messages into local notifications. The "message" data field holds a JSON
 * payload that Gson maps to GCMResponse. Its type picks a title and a third value for
 * Global.sendNotification, and its status can suppress the notification.
 */
package sylarix.thecavalier;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import sylarix.thecavalier.json.GCMResponse;
import sylarix.thecavalier.utils.Global;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    String refreshedToken;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The payload is a JSON string in the "message" data field.
        String msg = remoteMessage.getData().get("message");

        GCMResponse gcmResponse = new Gson().fromJson(msg, GCMResponse.class);
        // A missing or empty payload has nothing to show.
        if (gcmResponse == null)
            return;

        // Defaulting a missing status to "1" keeps the later equals calls from failing on null and
        // lets the notification show.
        if (gcmResponse.status == null)
            gcmResponse.status = "1";

        // type is an integer string; surrounding spaces are trimmed. A missing or other type is
        // shown as the default one.
        int type;
        try {
            // For example, a type of " 5 " trims to "5" and gives the "News" title with 4; "abc"
            // or a missing type falls to 0.
            type = Integer.parseInt(String.valueOf(gcmResponse.type).trim());
        } catch (NumberFormatException e) {
            type = 0;
        }

        // Status "0" suppresses the notification.
        switch (type) {
            case 1:
                if (!gcmResponse.status.equals("0"))
                    Global.sendNotification("New mail", gcmResponse.message,7);
                break;
            case 4:
                if (!gcmResponse.status.equals("0"))
                    Global.sendNotification("New Test Series Available", gcmResponse.message,1);
                break;
            case 5:
                if (!gcmResponse.status.equals("0"))
                    Global.sendNotification("News", gcmResponse.message,4);
                break;
            case 6:
                if (!gcmResponse.status.equals("0"))
                    Global.sendNotification("Check Your Test Result", gcmResponse.message,3);
                break;
            // Types 7 and 8 differ only in title; both pass 6 to sendNotification.
            case 7:
                if (!gcmResponse.status.equals("0"))
                    Global.sendNotification("New Study Material", gcmResponse.message,6);
                break;
            case 8:
                if (!gcmResponse.status.equals("0"))
                    Global.sendNotification("New Course Available", gcmResponse.message,6);
                break;
            // Unknown types use the app name from resources as the title and pass 0.
            default:
                if (!gcmResponse.status.equals("0"))
                    Global.sendNotification(getApplicationContext().getResources()
                                    .getString(R.string.app_name), gcmResponse.message,0);
                break;
        }
    }

}
