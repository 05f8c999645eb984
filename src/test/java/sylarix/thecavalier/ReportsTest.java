/*
 * Tests the report screens with a stub server. A submitted test's finish dialog opens an analysis
 * whose action-bar spinner offers seven reports, each chosen by index and checked against the
 * answers given. A missed test offers only its solution report. A question bookmarked from a
 * solution is listed in the bookmarks until removed. Every step waits through loaded, and the
 * table and rows helpers turn report views into strings for comparison.
 */
package sylarix.thecavalier;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Db;
import sylarix.thecavalier.fragments.FragmentReportTestAnalysis;
import sylarix.thecavalier.fragments.FragmentSolution;
import sylarix.thecavalier.fragments.ReportFragment;
import sylarix.thecavalier.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 12: the reports of completed and missed tests, and the bookmarked questions. */
public class ReportsTest extends OnlineTestRun {

    @Test
    public void aSubmittedTestsAnalyticsOpenItsReportsWhichFollowItsAnswers() {
        // Question 1 is answered correctly with option B for 4 marks, and question 2 wrongly with
        // A for −1.
        open("Practice Set A");
        tap(R.id.radioOption2);
        wait(5);
        tap(R.id.nextQuestion);
        tap(R.id.checkOption1);
        wait(3);
        // The finish dialog's neutral button opens the analytics instead of feedback.
        finish().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        loaded();

        assertTrue(shown() instanceof FragmentReportTestAnalysis);
        assertEquals(7, main.reportType.getCount());
        // Marks are 4 − 1 = 3 of 24, which is 12.5%. One right, one wrong and four left over six
        // questions.
        assertEquals(Arrays.asList("Asha Patel", "Marks 3/24", "Percentage 12.5 %", "Rank 2", "Right 1", "Wrong 1",
                "Left 4", "Time " + Db.str(server.db.find("results", "id", "9"), "timetaken")), table(1));
        report(1);
        ListView rows = (ListView) main.findViewById(R.id.list);
        // The third row has no answer given and scores 0.
        assertEquals(Arrays.asList("1 B B 4 4", "2 A A,C -1 4", "3  false 0 4"), rows(rows, 3, R.id.tvSrNo,
                R.id.tvYourAnswer, R.id.tvCorrectAnswer, R.id.tvYourScore, R.id.tvtoperScore));
        // Tapping a question opens its explanation in a dialog.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvquestion).performClick();
        assertTrue(web(ShadowDialog.getLatestDialog().findViewById(R.id.tvexplanation)).contains("The SI unit of work is"));
        report(2);
        // Physics has one right answer of its three questions, 33.33%, and 3.0 of 12 marks.
        // Chemistry was not attempted.
        assertEquals(Arrays.asList("Physics 3 2/1 4/1 33.33 % 3.0/12 12", "Chemistry 3 0/0 0/0 0.0 % 0.0/12 12"),
                rows((ListView) main.findViewById(R.id.list), 2, R.id.tvname, R.id.tvtotalquestion,
                        R.id.tvwttemptedwrong, R.id.tvrightmarks, R.id.tvaccuracy, R.id.tvmymark, R.id.tvtoppermarks));
        report(3);
        assertEquals(4, ((ListView) main.findViewById(R.id.list)).getCount());
        report(4);
        assertEquals(3, ((ListView) main.findViewById(R.id.list)).getCount());
        report(5);
        // Row 1 of the comparison report, columns 0 to 3.
        assertEquals("Marks 3/24 24/24 13.5/24", String.join(" ", table(3).subList(1, 2)));
        report(6);
        assertTrue(web(main.findViewById(R.id.solutionview)).contains("Answer:</b> 2 <br/><b>Solution:</b> Work is measured in joules."));
    }

    @Test
    public void aMissedTestShowsOnlyItsSolutionReport() {
        reports();
        assertEquals(1, ((ListView) main.findViewById(R.id.missedlist)).getCount());
        viewReport(R.id.missedlist);
        assertEquals(1, main.reportType.getCount());
        assertTrue(shown() instanceof FragmentSolution);
        // The last request sent was for the missed test's solution.
        assertTrue(server.log.get(server.log.size() - 1).startsWith(Constant.REPORT_SOLUTION_MISS_TEST_URL));
        assertTrue(web(main.findViewById(R.id.solutionview)).contains("2x = 8, so x = 4."));
        main.onBackPressed();
        loaded();
        assertTrue(shown() instanceof ReportFragment);
        // Back on the report list, the report spinner is hidden.
        assertEquals(View.GONE, main.reportType.getVisibility());
        viewReport(R.id.reportlist);
        assertTrue(shown() instanceof FragmentReportTestAnalysis);
        assertEquals(7, main.reportType.getCount());
    }

    @Test
    public void aQuestionBookmarkedFromASolutionIsListedUntilRemoved() {
        reports();
        viewReport(R.id.reportlist);
        report(6);
        ((ViewGroup) main.findViewById(R.id.solutionlist)).getChildAt(1).findViewById(R.id.btnbookmark).performClick();
        loaded();
        assertEquals("Question bookmarked", toast());
        // Drawer entry 5 lists the bookmarked questions.
        drawer(main, 5);
        loaded();
        ViewGroup list = (ViewGroup) main.findViewById(R.id.solutionlist);
        assertEquals(1, list.getChildCount());
        assertTrue(web(list.findViewById(R.id.solutionview)).contains("Ethanol is soluble in water."));
        list.findViewById(R.id.btnbookmark).performClick();
        loaded();
        assertEquals(0, list.getChildCount());
        // Removing the bookmark empties both the list and the server's bookmarks table.
        assertEquals(0, server.db.table("bookmarks").size());
    }

    private void reports() {
        main = signIn("asha@example.com", "asha123");
        drawer(main, 3);
        loaded();
    }

    /** Waits until the server is quiet and every answer awaited behind a progress dialog came. */
    private void loaded() {
        settle();
        // Also waits for work started after the server answered, until no progress dialog is
        // showing.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Taps the first row's "View report" in that list. */
    private void viewReport(int listId) {
        ListView list = (ListView) main.findViewById(listId);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_viewReports).performClick();
        loaded();
    }

    /** Chooses the report at that place of the action bar's report spinner. */
    private void report(int position) {
        main.reportType.setSelection(position);
        loaded();
    }

    /** The rows of the report table, each with its first n columns joined by spaces. */
    private List<String> table(int n) {
        ViewGroup table = (ViewGroup) main.findViewById(R.id.reporttable);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            List<String> cells = new ArrayList<>();
            // Takes cells 0 to n, so n + 1 cells per row. The trim drops the spaces left by empty
            // trailing cells.
            for (int c = 0; c <= n; c++) {
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(String.join(" ", cells).trim());
        }
        return rows;
    }

    /** The first n rows of a list, each as the texts of the given views joined by spaces. */
    private static List<String> rows(ListView list, int n, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each row is built fresh from the adapter, so rows off screen can be read too.
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static String web(View view) {
        // Only the most recent data loaded into the WebView is returned.
        return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
    }
}
