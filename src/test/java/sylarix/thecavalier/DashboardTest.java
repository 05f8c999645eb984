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
    public void newsListsTheInstitutesNews() {
        MainActivity main = signIn("asha@example.com", "asha123");
        drawer(main, 4);
        settle();
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("New test series", ((TextView) row.findViewById(R.id.newstitle)).getText().toString());
        assertEquals("2026-12-15", ((TextView) row.findViewById(R.id.newsdate)).getText().toString());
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
        main.findViewById(R.id.btnsendfeedback).performClick();
        assertEquals("Enter feedback", text.getError().toString());

        text.setText("More practice tests, please");
        main.findViewById(R.id.btnsendfeedback).performClick();
        idleUntil(() -> "Thank you for your feedback".equals(toast()));
        assertEquals("More practice tests, please", Db.str(server.db.find("feedback", "studentid", "1"), "feedback"));
    }

    @Test
    public void linksOpenTheirPagesOnlineAndToastOffline() {
        MainActivity main = signIn("asha@example.com", "asha123");
        drawer(main, 9);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String[] pages = {"market://details?id=sylarix.thecavalier", Constant.facebook, Constant.WebsiteLink};
        for (int position = 11; position <= 13; position++) {
            drawer(main, position);
            assertEquals(pages[position - 11], shadowOf(main).getNextStartedActivity().getData().toString());
        }
        main.findViewById(R.id.callurl).performClick();
        assertEquals(Constant.WebsiteUrl, shadowOf(main).getNextStartedActivity().getData().toString());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(main, 13);
        assertEquals(Constant.Neterror, toast());
        main.findViewById(R.id.callurl).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
