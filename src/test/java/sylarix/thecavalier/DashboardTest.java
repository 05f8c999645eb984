/*
 * Each test signs a stub student in through AppRun, opens drawer entries by position and reads
 * what the screens show. The row helper joins a list row's texts into one space-separated string.
 * Writes made by the app are checked in the stub server's database, and links are checked through
 * the intents the activity started.
 */
package sylarix.thecavalier;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import stubserver.Db;
import sylarix.thecavalier.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 11, 15, 16 and 17: dashboard, news, profile, feedback and the drawer's links. */
public class DashboardTest extends AppRun {

    @Test
    public void dashboardShowsEachTestsStateAndTheMarksOfTheCompletedOne() {
        MainActivity main = signIn("asha@example.com", "asha123");
        ListView schedule = (ListView) main.findViewById(R.id.schedulelist);
        // Each row joins the test name with its state label, for example "Physics Mock 1" and
        // "Start".
        assertEquals("Physics Mock 1 Start", row(schedule, 0, R.id.txttestname, R.id.txtteststatus));
        assertEquals("Chemistry Mock 1 Completed", row(schedule, 1, R.id.txttestname, R.id.txtteststatus));
        assertEquals("Maths Weekly 1 Missed", row(schedule, 2, R.id.txttestname, R.id.txtteststatus));
        ListView status = (ListView) main.findViewById(R.id.statuslist);
        // Only the completed test appears in the status list; the started and missed ones do not.
        assertEquals(1, status.getAdapter().getCount());
        assertEquals("Chemistry Mock 1 7 43.75 3",
                row(status, 0, R.id.txttestnamel, R.id.txtmarks, R.id.txtpercentage, R.id.txtrank));
    }

    /** The texts of these views of a list's row, joined by spaces. */
    private static String row(ListView list, int position, int... ids) {
        // A null convertView makes the adapter build a fresh row on each call.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A space goes before every text but the first, so a single id gives its text
            // unchanged.
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    @Test
    public void newsListsTheInstitutesNews() {
        MainActivity main = signIn("asha@example.com", "asha123");
        // Position 4 is the news entry, as in MainScreenTest's drawer table; the settle that
        // follows waits for the news request.
        drawer(main, 4);
        settle();
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("New test series 2026-12-15", row(list, 1, R.id.newstitle, R.id.newsdate));
    }

    @Test
    public void profileShowsTheLoadedStudentWithCourseNames() {
        MainActivity main = signIn("karan@example.com", "karan123");
        drawer(main, 8);
        assertEquals("Karan Singh", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Mobile: 9012345678", ((TextView) main.findViewById(R.id.profile_mobile)).getText().toString());
        assertEquals("Courses: Engineering Entrance",
                ((TextView) main.findViewById(R.id.profile_courses)).getText().toString());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() {
        MainActivity main = signIn("asha@example.com", "asha123");
        drawer(main, 10);
        EditText text = (EditText) main.findViewById(R.id.etfeedback);
        // Sending while the field is empty sets the field's error instead of posting.
        main.findViewById(R.id.btnsendfeedback).performClick();
        assertEquals("Enter feedback", text.getError().toString());

        text.setText("More practice tests, please");
        main.findViewById(R.id.btnsendfeedback).performClick();
        // The toast comes only after the server's answer, so the test idles until it appears.
        idleUntil(() -> "Thank you for your feedback".equals(toast()));
        // The signed-in student is student 1, so the stored feedback row is looked up by that id.
        assertEquals("More practice tests, please", Db.str(server.db.find("feedback", "studentid", "1"), "feedback"));
    }

    @Test
    public void linksOpenTheirPagesOnlineAndToastOffline() {
        MainActivity main = signIn("asha@example.com", "asha123");
        // Position 9 starts a share chooser instead of a fragment.
        drawer(main, 9);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String[] pages = {"market://details?id=sylarix.thecavalier", Constant.facebook, Constant.WebsiteLink};
        // Positions 11, 12 and 13 map to pages[0..2]: the store page, Constant.facebook and
        // Constant.WebsiteLink.
        for (int position = 11; position <= 13; position++) {
            drawer(main, position);
            assertEquals(pages[position - 11], shadowOf(main).getNextStartedActivity().getData().toString());
        }
        // The callurl view opens Constant.WebsiteUrl rather than a drawer page.
        main.findViewById(R.id.callurl).performClick();
        assertEquals(Constant.WebsiteUrl, shadowOf(main).getNextStartedActivity().getData().toString());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector's check fails, and the test expects the
        // offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(main, 13);
        assertEquals(Constant.Neterror, toast());
        main.findViewById(R.id.callurl).performClick();
        // Offline, the callurl view starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
