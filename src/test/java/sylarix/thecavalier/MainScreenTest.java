/*
 * Each test signs a stub student in and drives MainActivity through one case: a disabled account,
 * a student with no course, every drawer entry, sign-out or the back key. Sign-out paths are
 * checked three ways: the toast or dialog, the StudentID preference left empty, and the
 * LoginActivity started next. Server-side effects are read from the stub database.
 */
package sylarix.thecavalier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;
import sylarix.thecavalier.fragments.BookMarkDetailFragment;
import sylarix.thecavalier.fragments.DashBoardFragment;
import sylarix.thecavalier.fragments.FeedbackFragment;
import sylarix.thecavalier.fragments.InboxFragment;
import sylarix.thecavalier.fragments.NewsAndUpdatesFragment;
import sylarix.thecavalier.fragments.PackagesFragment;
import sylarix.thecavalier.fragments.ProfileFragment;
import sylarix.thecavalier.fragments.ReportFragment;
import sylarix.thecavalier.fragments.StudyMaterialFragment;
import sylarix.thecavalier.fragments.TestFragment;
import sylarix.thecavalier.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4 (main screen start), job 18 (sign-out) and job 20's double back. */
public class MainScreenTest extends AppRun {

    @Test
    public void aDisabledAccountIsSignedOut() {
        MainActivity main = signIn("meena@example.com", "meena123");

        // This account is disabled, so the main screen toasts and closes right after sign-in.
        assertEquals("Your account is disable", toast());
        assertTrue(main.isFinishing());
        // The "?" default separates a missing key from the cleared value that the test expects.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString(Constant.StudentID, "?"));
        next(main, LoginActivity.class);
    }

    @Test
    public void aStudentWithoutACourseChoosesOneOnTheNextStart() {
        signIn("ravi@example.com", "ravi123");
        // Starting again while still signed in skips the login form and goes straight to
        // MainActivity.
        LoginActivity login = startApp();
        MainActivity main = next(login, MainActivity.class);
        settle();

        // The course dialog appears on its own once the main screen has settled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with nothing ticked only toasts.
        dialog.findViewById(R.id.dlg_cource_lst_ok).performClick();
        assertEquals("Please selesct a course.", toast());
        // Each row is itself a CheckBox, so clicking the built row toggles it.
        ListView courses = (ListView) dialog.findViewById(R.id.dlg_spcourse);
        ((CheckBox) courses.getAdapter().getView(2, null, courses)).performClick();
        ((CheckBox) courses.getAdapter().getView(0, null, courses)).performClick();
        // Rows are ticked third then first, yet stored as "1,3": the test expects list order, not
        // tap order.
        dialog.findViewById(R.id.dlg_cource_lst_ok).performClick();
        settle();

        assertEquals("1,3", Db.str(server.db.find("students", "id", "2"), "course"));
        // Once the course is saved, the dashboard is shown.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashBoardFragment);
    }

    @Test
    public void theDrawerOpensEveryEntry() {
        MainActivity main = signIn("asha@example.com", "asha123");
        // The index equals the drawer position; null marks position 9, which starts a chooser
        // rather than a fragment, so it is skipped.
        Class<?>[] screens = {DashBoardFragment.class, PackagesFragment.class, TestFragment.class,
                ReportFragment.class, NewsAndUpdatesFragment.class, BookMarkDetailFragment.class,
                StudyMaterialFragment.class, InboxFragment.class, ProfileFragment.class, null, FeedbackFragment.class};
        for (int position = 0; position < screens.length; position++) {
            drawer(main, position);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (screens[position] != null) {
                assertEquals(screens[position], shown.getClass());
            }
        }
    }

    @Test
    public void signOutAsksFirstThenReturnsToSignIn() {
        MainActivity main = signIn("asha@example.com", "asha123");
        // Position 14 is sign-out, which asks for confirmation before doing anything.
        drawer(main, 14);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to want to logout?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);

        // Confirming removes student 1's sign-in rows on the server.
        assertTrue(server.db.where("signins", "studentid", "1").isEmpty());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString(Constant.StudentID, "?"));
        next(main, LoginActivity.class);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = signIn("asha@example.com", "asha123");
        main.onBackPressed();
        // The first back only toasts and keeps the activity open.
        assertEquals("Press Again to Exit!", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
