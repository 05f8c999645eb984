/*
 * Robolectric tests that take online tests against a stub server and check what the app shows and
 * what the server ends up storing. Each test picks a test from the list by name, drives it by
 * tapping options, typing blanks, switching subjects, jumping through the question grids and
 * advancing the simulated clock, then finishes it. Some tests first edit rows in server.db, such
 * as question time, option order or question order, to switch on a variant before the test is
 * opened. The submitted rows are read back through answers with a student id, a test id and
 * optionally the column names to join.
 */
package sylarix.thecavalier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.Arrays;

import stubserver.Db;
import stubserver.StubServer;
import sylarix.thecavalier.fragments.TestFeedbackFragment;
import sylarix.thecavalier.fragments.TestFragment;
import sylarix.thecavalier.json.ExamTestDetail;
import sylarix.thecavalier.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: the tests list, taking a test, its result and the feedback on it. */
public class OnlineTestTest extends OnlineTestRun {

    /**
     * Covers all six questions of test 4, one of each answer type. At the end the grid, review
     * list, result dialog, stored answers and feedback are all checked.
     */
    @Test
    public void aPracticeTestOfEveryQuestionTypeIsTakenMarkedAndReviewed() {
        open("Practice Set A");
        assertEquals("1/6", text(R.id.quetionnumber));
        // Tapping option 1 and then option 2 leaves option 2 as the answer, stored later as "401
        // 2,".
        tap(R.id.radioOption1);
        tap(R.id.radioOption2);
        tap(R.id.btn_solution);
        Dialog solution = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((android.webkit.WebView) solution.findViewById(R.id.tvexplanation))
                .getLastLoadDataWithBaseURL().data.contains("Work is measured in joules."));
        solution.dismiss();
        tap(R.id.ic_calc);
        ScientificCal calc = next(main, ScientificCal.class);
        // Each key is found by its button label. The sequence works out 2×(3+4) − √16 + sin 30 =
        // 14 − 4 + 0.5 = 10.5, so sin is taken in degrees.
        for (String key : new String[]{"2", "×", "(", "3", "+", "4", ")", "−", "√", "1", "6", ")", "+", "sin", "3", "0", ")", "="}) {
            // The key grid is fetched again for every key, and each button whose text equals the
            // key is clicked.
            ViewGroup keys = (ViewGroup) calc.findViewById(R.id.calckeys);
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((Button) keys.getChildAt(i)).getText().equals(key)) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
        assertEquals("10.5", ((TextView) calc.findViewById(R.id.calcdisplay)).getText().toString());
        wait(5);

        tap(R.id.nextQuestion);
        tap(R.id.checkOption1);
        tap(R.id.checkOption3);
        // Marking an answered question for review shows it in the grid as both answered and
        // marked.
        tap(R.id.storequestionimage);
        wait(5);
        tap(R.id.nextQuestion);
        tap(R.id.Radiobuttontrue);
        // The answer is cleared before marking, so question 3 shows as marked only and is stored
        // with an empty answer.
        tap(R.id.ic_clearresponse);
        tap(R.id.storequestionimage);
        wait(5);
        tap(R.id.questionlist);
        assertEquals(Arrays.asList("1" + ANSWERED, "2" + BOTH, "3" + REVIEW, "4" + NONE, "5" + NONE, "6" + NONE),
                cells(R.id.gridView1));
        // Grid cell index 3 is question 4, which has blanks to fill.
        cell(R.id.gridView1, 3);
        type(R.id.EtOption1, "Hydrogen");
        // The trailing space is kept. The stored answer joins the blanks with commas, empty ones
        // included.
        type(R.id.EtOption2, "oxygen ");
        wait(5);

        // Subject index 2 starts at question 4, and its grid then lists only questions 4 to 6.
        subject(2);
        assertEquals("4/6", text(R.id.quetionnumber));
        tap(R.id.questionlist);
        assertEquals(Arrays.asList("4" + ANSWERED, "5" + NONE, "6" + NONE), cells(R.id.gridView1));
        cell(R.id.gridView1, 1);
        ViewGroup matrix = (ViewGroup) main.findViewById(R.id.linearMatrix);
        // The chosen column for each of the three rows is stored as row-column pairs
        // "1-2,2-3,3-1,".
        int[] choice = {2, 3, 1};
        for (int row = 0; row < 3; row++) {
            // The matrix's rows are taken from child 1 onward, so child 0 is skipped.
            tap(matrix.getChildAt(row + 1), "radioOptions", choice[row]);
        }
        wait(5);
        tap(R.id.questionlist);
        assertEquals(Arrays.asList("4" + ANSWERED, "5" + ANSWERED, "6" + NONE), cells(R.id.gridView1));
        cell(R.id.gridView1, 2);
        matrix = (ViewGroup) main.findViewById(R.id.linearMatrix);
        // Several columns per row: row 1 takes columns 1 and 3 and row 2 takes column 2. This
        // answer is stored as "1-1,1-3,2-2," and scores −1.
        tap(matrix.getChildAt(1), "checkOptions", 1);
        tap(matrix.getChildAt(1), "checkOptions", 3);
        tap(matrix.getChildAt(2), "checkOptions", 2);
        wait(5);

        subject(0);
        // The review grid lists only questions 2 and 3, the two that were marked. Its first cell
        // leads back to 2/6.
        tap(R.id.questionreview);
        assertEquals(Arrays.asList("2" + REVIEW, "3" + REVIEW), cells(R.id.gridreview));
        cell(R.id.gridreview, 0);
        assertEquals("2/6", text(R.id.quetionnumber));
        wait(2);
        AlertDialog result = finish();

        // The last figures of the stored rows add up to 4+4+0+4+4−1 = 15. Fifteen out of 6×4 = 24
        // is 62.5%.
        assertEquals("Good effort.\nYou have scored 62.5%", shadowOf(result).getMessage());
        assertEquals(Arrays.asList("401 2, 1 4", "402 1,3, 1 4", "403   0", "404 Hydrogen,oxygen ,,,,,,,,,,, 1 4",
                "405 1-2,2-3,3-1, 1 4", "406 1-1,1-3,2-2, 0 -1"), answers("1", "4"));
        // The result dialog's negative button leads to the feedback screen for this test.
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(shown() instanceof TestFeedbackFragment);
        assertEquals("Practice Set A", text(R.id.tvfeedbacktest));
        type(R.id.etfeedback, "Clear questions");
        tap(R.id.btnfeedbacksubmit);
        // The feedback row is stored under test id 4.
        assertEquals("Clear questions", Db.str(server.db.find("testfeedback", "testid", "4"), "feedback"));
        assertTrue(shown() instanceof TestFragment);
        ListView tests = (ListView) main.findViewById(R.id.testlist);
        // Back on the test list, the row at position 3 now carries completed test id 4.
        assertEquals("4", ((ExamTestDetail) tests.getItemAtPosition(3)).compeletetestid);
    }

    @Test
    public void whereTheTestSaysSoAQuestionMustBeAnsweredBeforeMovingOn() {
        // Four tests are listed. Tapping the one that is over only toasts, and the test does not
        // open.
        ListView tests = tests();
        assertEquals(4, tests.getCount());
        tapTest(tests, "Maths Weekly 1");
        assertEquals("This test is over", toast());
        tapTest(tests, "Chemistry Mock 1");
        // This test has no previous-question button and a countdown starting at "20".
        assertEquals(View.GONE, main.findViewById(R.id.previousQuestionbg).getVisibility());
        assertEquals("20", text(R.id.countdowntimer));

        // Both next and finish are refused with a toast until the current question is answered.
        tap(R.id.nextQuestion);
        assertEquals("Attempt question is compulsory!", toast());
        tap(R.id.finish);
        assertEquals("Attempt question is compulsory!", toast());
        assertEquals("1/4", text(R.id.quetionnumber));
        tap(R.id.radioOption1);
        tap(R.id.nextQuestion);
        assertEquals("2/4", text(R.id.quetionnumber));
    }

    /**
     * Physics Mock 1 gives each question its own one-minute timer.
     */
    @Test
    public void aQuestionWithItsOwnTimeMovesOnWhenItIsUpAndItsTimeIsRecorded() {
        open("Physics Mock 1");
        // The question text is loaded into a WebView as Unicode-escaped text, and the check looks
        // for it in the loaded data.
        assertTrue(shadowOf((android.webkit.WebView) main.findViewById(R.id.online_test_questionTxtnWv))
                .getLastLoadDataWithBaseURL().data.contains("\u092c\u0932 \u0915\u093e SI \u092e\u093e\u0924\u094d\u0930\u0915 \u0939\u0948"));
        assertEquals("00:01:00", text(R.id.quewisetimer));
        tap(R.id.radioOption2);
        wait(30);
        assertEquals("00:00:30", text(R.id.quewisetimer));
        wait(28);
        // After 30+28 = 58 seconds the test is still on question 1. One more second moves it on,
        // so 59 seconds is recorded for question 101.
        assertEquals("1/6", text(R.id.quetionnumber));
        wait(1);
        assertEquals("2/6", text(R.id.quetionnumber));
        // The next question starts with a fresh one-minute timer.
        assertEquals("00:01:00", text(R.id.quewisetimer));
        tap(R.id.nextQuestion);
        wait(5);
        tap(R.id.nextQuestion);
        finish();

        assertTrue(shown() instanceof TestFeedbackFragment);
        // 102 is credited 1 second and 103 the 5 waited seconds. 104 was finished at once, so it
        // gets zero.
        assertEquals(Arrays.asList("101 2, 00:00:59", "102  00:00:01", "103  00:00:05", "104  00:00:00"),
                answers("1", "1", "questionid", "answer", "takentime").subList(0, 4));
    }

    @Test
    public void aSubjectChosenByHandGoesOnWhenItsQuestionsTimeIsUpThenTheOtherSubjectThenSubmits() {
        // Turns on question time for test 4 and gives every question one minute, so each 60-second
        // wait uses up one question.
        server.db.find("tests", "id", "4").addProperty("showquestiontime", "1");
        for (JsonObject question : server.db.where("questions", "testid", "4")) {
            question.addProperty("questiontime", "1");
        }
        open("Practice Set A");
        // Subject 1 holds questions 1 to 3, each of which moves on after 60 seconds.
        subject(1);
        wait(60);
        assertEquals("2/6", text(R.id.quetionnumber));
        wait(60);
        assertEquals("3/6", text(R.id.quetionnumber));
        subject(2);
        assertEquals("4/6", text(R.id.quetionnumber));
        wait(60);
        assertEquals("5/6", text(R.id.quetionnumber));
        // Questions 5 and 6 run out in 120 seconds. The test then goes back to question 3, the one
        // left in the other subject.
        wait(120);
        assertEquals("3/6", text(R.id.quetionnumber));
        wait(60);
        settle();
        // Once question 3's time is also up, the test submits by itself with nothing answered. All
        // six rows are still stored.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("You have scored 0%"));
        assertEquals(6, answers("1", "4").size());
    }

    @Test
    public void aSubjectOfOneQuestionGoesOnToTheNextSubjectWhenItsTimeIsUp() {
        server.db.find("tests", "id", "4").addProperty("showquestiontime", "1");
        for (JsonObject question : server.db.where("questions", "testid", "4")) {
            question.addProperty("questiontime", "1");
            // Question 401 is put alone in subject 1 and every other question in subject 2.
            question.addProperty("subjectid", Db.str(question, "questionid").equals("401") ? "1" : "2");
        }
        open("Practice Set A");
        subject(1);
        wait(60);
        // When the only question in the subject runs out, the test goes on to question 2 in the
        // next subject, whose timer shows one second already gone.
        assertEquals("2/6", text(R.id.quetionnumber));
        assertEquals("00:00:59", text(R.id.quewisetimer));
    }

    @Test
    public void withItsOwnOptionOrderAnswersAreStoredAsShownAndASubjectsNextQuestionFollows() {
        // Test 4 shows its options in the order 2,1,3,4, and answers are checked as they are
        // stored.
        server.db.find("tests", "id", "4").addProperty("optionorder", "2,1,3,4");
        open("Practice Set A");
        tap(R.id.radioOption2);
        // A second tap on the same radio option unchecks it, so 401 is stored with no answer.
        tap(R.id.radioOption2);
        assertFalse(((RadioButton) main.findViewById(R.id.radioOption2)).isChecked());
        tap(R.id.nextQuestion);
        tap(R.id.checkOption1);
        tap(R.id.checkOption3);
        // Checkbox 1 is toggled off again, leaving only option 3, stored as "3,".
        tap(R.id.checkOption1);
        tap(R.id.nextQuestion);
        tap(R.id.nextQuestion);
        type(R.id.EtOption1, "Hydrogen");
        type(R.id.EtOption2, "oxygen");
        tap(R.id.nextQuestion);
        tap(R.id.previousQuestion);
        // Going back to question 4 and retyping the second blank replaces "oxygen" with "water" in
        // the stored answer.
        type(R.id.EtOption2, "water");
        subject(1);
        tap(R.id.nextQuestion);
        tap(R.id.nextQuestion);
        // From subject 1's first question, two taps on next reach question 3.
        assertEquals("3/6", text(R.id.quetionnumber));
        finish();
        assertEquals(Arrays.asList("401 ", "402 3,", "403 ", "404 Hydrogen,water,,,,,,,,,,,"),
                answers("1", "4", "questionid", "answer").subList(0, 4));
    }

    @Test
    public void withItsOwnQuestionOrderEachQuestionsTimeIsItsOwn() {
        // The question order "1,0,2,3,4,5" shows question 102 first and 101 second.
        server.db.find("tests", "id", "1").addProperty("questionorder", "1,0,2,3,4,5");
        open("Physics Mock 1");
        wait(5);
        tap(R.id.nextQuestion);
        wait(3);
        tap(R.id.previousQuestion);
        // Going back to the first shown question, 102, shows 60 − 5 = 55 seconds left, so its own
        // elapsed time was kept.
        assertEquals("00:00:55", text(R.id.quewisetimer));
        finish();
        assertEquals(Arrays.asList("101 00:00:03", "102 00:00:05"),
                answers("1", "1", "questionid", "takentime").subList(0, 2));
    }

    @Test
    public void withoutAConnectionATestIsNotStartedAndAFailedSubmitIsToldAndCanBeRepeated() {
        ListView tests = tests();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored once the no-connection case has
        // been checked.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tapTest(tests, "Practice Set A");
        assertEquals(Constant.Neterror, toast());
        // With no connection the test is not opened, no dialog is left showing, and the list stays
        // on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown() instanceof TestFragment);

        shadowOf(cm).setActiveNetworkInfo(network);
        tapTest((ListView) main.findViewById(R.id.testlist), "Practice Set A");
        tap(R.id.radioOption1);
        // Removing the submit handler makes the stub server fail the submit. The finally block
        // puts it back even if an assertion fails.
        StubServer.Handler submit = server.handlers.remove(Constant.TEST_SUBMIT);
        try {
            // Old toasts are cleared so toast() reads the one from this failed submit.
            ShadowToast.reset();
            finish();
            assertEquals(Constant.Neterror, toast());
        } finally {
            server.on(Constant.TEST_SUBMIT, submit);
        }
        // The repeated submit succeeds and stores the single answer given.
        finish();
        assertEquals(Arrays.asList("401 1,"), answers("1", "4", "questionid", "answer").subList(0, 1));
    }
}
