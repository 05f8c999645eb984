/*
 * Tests the push message service and the token service with Robolectric-built services. deliver
 * wraps type, status and text as JSON under the "message" key and hands it to a new messaging
 * service. The resulting notification is read by Global.NOTIFICATION_ID. Tapping it starts
 * LoginActivity with the saved intent, which leads on to MainActivity on the news screen, where a
 * dialog pages through Global.messagedata. The token service keeps the current token in the
 * default preferences under "RegisterId", and the next sign-in stores it on the student row as
 * gcmid.
 */
package sylarix.thecavalier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import stubserver.Db;
import stubserver.StubServer;
import sylarix.thecavalier.fragments.DashBoardFragment;
import sylarix.thecavalier.fragments.NewsAndUpdatesFragment;
import sylarix.thecavalier.utils.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: a push message, its notification and the tap on it; the push token. */
public class PushTest extends AppRun {

    /** Delivers a message as the push service would. */
    private static void deliver(String type, String status, String message) {
        String json = StubServer.json("type", type, "status", status, "message", message).toString();
        // A new service is built for every message, yet messages add up in Global.messagedata
        // across calls.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", json)));
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The result is null when no notification with that id is showing.
        return shadowOf(manager).getNotification(Global.NOTIFICATION_ID);
    }

    @Test
    public void aNewsMessageTappedOpensTheNewsScreenWithTheMessagesDialog() {
        signIn("asha@example.com", "asha123");
        deliver("1", "1", "A reply from the office");
        deliver("5", null, "Results are out");

        // Tapping the notification is simulated by starting LoginActivity with the intent saved in
        // its pending intent.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        MainActivity main = next(Robolectric.buildActivity(LoginActivity.class, tap).setup().get(), MainActivity.class);
        settle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NewsAndUpdatesFragment);
        Dialog dialog = null;
        // Of all dialogs shown, the last one holding the message counter is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.findViewById(R.id.numberofnoti) != null ? shown : dialog;
        }
        TextView number = (TextView) dialog.findViewById(R.id.numberofnoti);
        TextView content = (TextView) dialog.findViewById(R.id.noticontent);
        // Type "1" is titled "New mail", and messages are listed in the order they arrived.
        assertEquals("1/2 New mail : A reply from the office", number.getText() + " " + content.getText());
        dialog.findViewById(R.id.ivnext).performClick();
        assertEquals("2/2 News : Results are out", number.getText() + " " + content.getText());
        // Opening the messages removes the notification.
        assertNull(notification());
    }

    @Test
    public void aStatusZeroMessageShowsNothing() {
        signIn("asha@example.com", "asha123");
        deliver("5", "0", "Results are out");
        // A status of "0" shows no notification and leaves the message list null.
        assertNull(notification());
        assertNull(Global.messagedata);
    }

    @Test
    public void aMessageWithoutTextIsDroppedAndOneWithoutAKnownTypeShownAsTheDefault() {
        signIn("asha@example.com", "asha123");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with no "message" entry, and one whose entry is blank, both leave no
        // notification.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap()));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "")));
        assertNull(notification());
        deliver(null, null, "Holiday on Monday");
        deliver("news", null, "Results are out");
        // A missing type and an unknown type both get the same default title prefix.
        assertEquals("[TheCavalier : Holiday on Monday, TheCavalier : Results are out]",
                Arrays.toString(Global.messagedata));
    }

    @Test
    public void withNoTokenYetTheSignInGoesOnAndTheTokenIsStoredOnceIssued() throws Exception {
        // The token is deleted so sign-in runs with none. The finally block issues one again for
        // other tests.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        try {
            MainActivity main = signIn("asha@example.com", "asha123");
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                    instanceof DashBoardFragment);
            MyFirebaseInstanceIDService service =
                    Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
            // The first refresh runs with no token. The second, after a token is issued, stores
            // it.
            service.onTokenRefresh();
            FirebaseInstanceId.getInstance().issueToken();
            service.onTokenRefresh();
            assertEquals(FirebaseInstanceId.getInstance().getToken(),
                    PreferenceManager.getDefaultSharedPreferences(main).getString("RegisterId", ""));
        } finally {
            FirebaseInstanceId.getInstance().issueToken();
        }
    }

    @Test
    public void aRefreshedTokenIsStoredAndSentAtTheNextSignIn() {
        MainActivity main = signIn("asha@example.com", "asha123");
        FirebaseInstanceId.getInstance().issueToken();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(main).getString("RegisterId", ""));

        // Drawer entry 14, once confirmed, finishes the activity before signing in again.
        drawer(main, 14);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);
        signIn("asha@example.com", "asha123");
        // The token stored at refresh is sent at the next sign-in and saved as the student's
        // gcmid.
        assertEquals(token, Db.str(server.db.find("students", "id", "1"), "gcmid"));
    }
}
