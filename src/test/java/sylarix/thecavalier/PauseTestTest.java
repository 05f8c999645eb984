/*
 * Tests leaving a test part-way. Physics Mock 1 is saved on back and later resumed with its
 * answers, review marks, remaining time and per-question times. Practice Set A cannot be saved, so
 * back and the drawer instead ask to finish it, and confirming submits it. Global.onlinetest is
 * checked as the flag for a running test.
 */
package sylarix.thecavalier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.Db;
import sylarix.thecavalier.fragments.OnlineTestFragment;
import sylarix.thecavalier.fragments.TestFragment;
import sylarix.thecavalier.json.ExamTestDetail;
import sylarix.thecavalier.utils.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8's pause and resume, and job 20's back and drawer during a test. */
public class PauseTestTest extends OnlineTestRun {

    @Test
    public void aSavedTestResumesWithItsAnswersReviewMarksAndTimes() {
        // Question 1 gets answer 2 and 10 s, question 2 gets options 1 and 3 with a review mark
        // and 10 s, and question 3 gets only a review mark and 5 s.
        open("Physics Mock 1");
        tap(R.id.radioOption2);
        wait(10);
        tap(R.id.nextQuestion);
        tap(R.id.checkOption1);
        tap(R.id.checkOption3);
        tap(R.id.storequestionimage);
        wait(10);
        tap(R.id.nextQuestion);
        tap(R.id.storequestionimage);
        wait(5);
        main.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to save and exit from test?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(shown() instanceof TestFragment);
        ListView tests = (ListView) main.findViewById(R.id.testlist);
        assertEquals("1", ((ExamTestDetail) tests.getItemAtPosition(0)).incompeletetestid);
        // The saved time taken is 10 + 10 + 5 = 25 seconds.
        assertEquals("0:0:25", Db.str(server.db.find("pauses", "testid", "1"), "timetaken"));

        // Time spent away is not counted. After 60 s out, the countdown reads 30:00 − 25 s =
        // 00:29:35.
        wait(60);
        tapTest(tests, "Physics Mock 1");
        // The test resumes on question 3 with 60 − 5 = 55 seconds of its own time left.
        assertEquals("3/6", text(R.id.quetionnumber));
        assertEquals("00:29:35", text(R.id.countdowntimer));
        assertEquals("00:00:55", text(R.id.quewisetimer));
        tap(R.id.questionlist);
        assertEquals(Arrays.asList("1" + ANSWERED, "2" + BOTH, "3" + REVIEW, "4" + NONE, "5" + NONE, "6" + NONE),
                cells(R.id.gridView1));
        cell(R.id.gridView1, 0);
        // Question 1 shows 60 − 10 = 50 seconds, so each question's time was restored separately.
        assertEquals("00:00:50", text(R.id.quewisetimer));
        assertTrue(((RadioButton) main.findViewById(R.id.radioOption2)).isChecked());
        tap(R.id.nextQuestion);
        assertTrue(((CheckBox) main.findViewById(R.id.checkOption1)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.checkOption2)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.checkOption3)).isChecked());
        wait(2);
        finish();

        // Question 102 gains the 2 extra seconds, going from 10 to 12. The saved pause row is
        // removed once the test is submitted.
        assertEquals(Arrays.asList("101 2, 1 00:00:10", "102 1,3, 1 00:00:12", "103   00:00:05"),
                answers("1", "1", "questionid", "answer", "istrue", "takentime").subList(0, 3));
        assertTrue(server.db.table("pauses").isEmpty());
    }

    @Test
    public void backOrTheDrawerDuringATestThatCannotBeSavedAsksToFinishIt() {
        open("Practice Set A");
        tap(R.id.radioOption2);
        wait(3);
        main.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to want to Finish?", shadowOf(confirm).getMessage());
        // The negative button keeps the test running with its flag still set.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shown() instanceof OnlineTestFragment);
        assertTrue(Global.onlinetest);

        // Drawer entry 0 during the test asks the same question.
        drawer(main, 0);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to want to Finish?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(Global.onlinetest);
        assertEquals("401 2, 1 4", answers("1", "4").get(0));
        // Only question 401 is right, at 4 marks. Four out of 24 is 16.67%.
        assertEquals("Keep practising: revise the solutions and try again.\nYou have scored 16.67%",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
