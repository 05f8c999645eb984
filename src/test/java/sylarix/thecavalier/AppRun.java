package sylarix.thecavalier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.android.volley.RequestQueue;

import stubserver.StubServer;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app from LoginActivity against a fresh stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    protected StubServer server;

    /** The app's Volley requests queued and not yet finished (their answer delivered). */
    private final AtomicInteger pending = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
        Global.messagedata = null;
        Global.isAllowUpdateGCM = false;
    }

    /** Runs the main looper until the condition holds (Volley answers on it). */
    public static void idleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Runs the main looper until every request of the app has had its answer delivered. */
    public void settle() {
        int[] quiet = {0};
        idleUntil(() -> (quiet[0] = pending.get() == 0 ? quiet[0] + 1 : 0) >= 5);
    }

    public static LoginActivity startApp() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The activity that the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in from the app's start and opens the main screen. */
    public MainActivity signIn(String email, String password) {
        LoginActivity login = startApp();
        type(login, R.id.etloginemail, email);
        type(login, R.id.etloginpassword, password);
        login.findViewById(R.id.btnlogin).performClick();
        idleUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        settle();
        return main;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the drawer entry at this position. */
    public static void drawer(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
