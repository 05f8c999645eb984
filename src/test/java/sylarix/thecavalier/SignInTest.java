/*
 * Runs the sign-in and forgotten-password screens under Robolectric against the inherited test
 * server, and checks what each screen leaves behind in preferences, server tables, static app
 * state and the shown fragment. Each test clicks the real buttons, then idles the main looper with
 * idleUntil before it reads a toast or the finishing state, so the asserts run only after the
 * reply is handled. The server's request log lets a test show that a refused form sent nothing.
 */
package sylarix.thecavalier;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import stubserver.Db;
import sylarix.thecavalier.fragments.DashBoardFragment;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (start and sign in) and job 3 (forgot password). */
public class SignInTest extends AppRun {

    @Test
    public void passwordSignInStoresTheStudentAndSendsTheTokenBeforeTheDashboard() {
        // signIn hands back the MainActivity reached after signing in, and the asserts below read
        // what that sign-in stored.
        MainActivity main = signIn("asha@example.com", "asha123");

        // The empty default makes a missing id fail the compare; this stored id is what the next
        // test relies on to skip the login screen.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString(Constant.StudentID, ""));
        // The student's gcmid column must hold the same token the install reports, which shows the
        // token reached the server during sign-in.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                Db.str(server.db.find("students", "id", "1"), "gcmid"));
        // Only the fragment in frame_container is checked, as the first page of the main screen.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof DashBoardFragment);
        // Global.profileDetail is static state, so it outlives the activity that filled it.
        assertEquals("Asha Patel", Global.profileDetail.name);
    }

    @Test
    public void aStoredStudentGoesStraightToTheMainScreenWithTheIntentsExtras() {
        // commit writes synchronously, unlike apply, so the id is already stored when
        // LoginActivity is built on the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constant.StudentID, "1").commit();
        // setup runs create, start and resume, so any redirect happens during this launch.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new android.content.Intent().putExtra("fragmentnumber", 4)).setup().get();

        // With a stored id, LoginActivity finishes at once and must forward the extra unchanged: 4
        // in, 4 out, while -1 would mean it was dropped.
        assertTrue(login.isFinishing());
        assertEquals(4, shadowOf(login).getNextStartedActivity().getIntExtra("fragmentnumber", -1));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = startApp();
        // With both fields empty only the email error is set, because the email is checked first.
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter email id", ((EditText) login.findViewById(R.id.etloginemail)).getError().toString());

        type(login, R.id.etloginemail, "asha@example.com");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.etloginpassword)).getError().toString());

        // A wrong password passes the local checks, so a request goes out and the refusal arrives
        // as a toast.
        type(login, R.id.etloginpassword, "wrong");
        login.findViewById(R.id.btnlogin).performClick();
        idleUntil(() -> "Invalid email or password".equals(toast()));
        // A refused sign-in must neither finish LoginActivity nor start any activity.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordMailsAKnownEmailAndReturnsToSignIn() {
        LoginActivity login = startApp();
        login.findViewById(R.id.tvforgotpassword).performClick();
        ForgetPasswordActivity forgot = next(login, ForgetPasswordActivity.class);

        type(forgot, R.id.etemail, "nobody@example.com");
        forgot.findViewById(R.id.submitemail).performClick();
        // An unknown email gets the server's refusal and leaves the screen open for another try.
        idleUntil(() -> "This email id is not registered.".equals(toast()));
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.etemail, "asha@example.com");
        forgot.findViewById(R.id.submitemail).performClick();
        // The toast is read only after the screen finishes, so it must be the success message.
        idleUntil(forgot::isFinishing);
        assertEquals("Password is sent to your email id!", toast());
        // The passwordmails row shows the server was asked to send the mail.
        assertEquals("asha@example.com", Db.str(server.db.find("passwordmails", "email", "asha@example.com"), "email"));
        // Finishing must lead back to LoginActivity.
        next(forgot, LoginActivity.class);
    }

    @Test
    public void emptyAndMalformedEmailsAreRefusedWithoutARequest() {
        LoginActivity login = startApp();
        login.findViewById(R.id.tvforgotpassword).performClick();
        ForgetPasswordActivity forgot = next(login, ForgetPasswordActivity.class);
        EditText email = (EditText) forgot.findViewById(R.id.etemail);

        forgot.findViewById(R.id.submitemail).performClick();
        assertEquals("Enter email id", email.getError().toString());
        type(forgot, R.id.etemail, "asha@example");
        forgot.findViewById(R.id.submitemail).performClick();
        assertEquals("Enter valid email id", email.getError().toString());
        // Idling first lets any queued request run, so an empty log proves that neither invalid
        // form made one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.log.isEmpty());
    }
}
