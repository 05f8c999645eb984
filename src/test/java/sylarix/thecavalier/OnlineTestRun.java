package sylarix.thecavalier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Db;
import sylarix.thecavalier.fragments.OnlineTestFragment;
import sylarix.thecavalier.json.ExamTestDetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of an online test, taken as a student takes them. */
public abstract class OnlineTestRun extends AppRun {

    /** A grid cell's colour: not visited, marked for review, answered, answered and marked. */
    static final String NONE = ":ffcccccc", REVIEW = ":ffffc107", ANSWERED = ":ff4caf50", BOTH = ":ff2196f3";

    protected MainActivity main;

    /**
     * Test time passes only in wait(): frames are drawn at once (so the clock does not creep while
     * answers are awaited), and, as on a device, a spinner reports a selection once, after its layout.
     */
    @Before
    public void likeADevice() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void asBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Signs Asha in and opens the tests list. */
    protected ListView tests() {
        main = signIn("asha@example.com", "asha123");
        drawer(main, 2);
        settle();
        return (ListView) main.findViewById(R.id.testlist);
    }

    /** Taps the test of that name in the tests list. */
    protected void tapTest(ListView tests, String testname) {
        for (int i = 0; i < tests.getCount(); i++) {
            if (((ExamTestDetail) tests.getItemAtPosition(i)).testname.equals(testname)) {
                tests.performItemClick(tests.getAdapter().getView(i, null, tests), i, i);
            }
        }
        settle();
    }

    /** Opens the test of that name from the tests list, at its first question or where it was paused. */
    protected OnlineTestFragment open(String testname) {
        tapTest(tests(), testname);
        assertTrue(String.valueOf(shown()), shown() instanceof OnlineTestFragment);
        return (OnlineTestFragment) shown();
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Lets this much test time pass. */
    protected static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected void tap(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Taps the view named name + n inside the given view (ids looked up by name, as the test screen does). */
    protected void tap(View in, String name, int n) {
        in.findViewById(main.getResources().getIdentifier(name + n, "id", main.getPackageName())).performClick();
    }

    /** Chooses a subject (0 all). */
    protected void subject(int position) {
        ((Spinner) main.findViewById(R.id.Sptestsubjects)).setSelection(position);
        settle();
    }

    /** Taps a cell of a grid. */
    protected void cell(int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        settle();
    }

    /** The labels of a grid's cells with their colours, as "label:colour". */
    protected List<String> cells(int gridId) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(gridId);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            cells.add(cell.getText() + ":" + Integer.toHexString(((ColorDrawable) cell.getBackground()).getColor()));
        }
        return cells;
    }

    /** Taps the action bar's finish button and confirms; the dialog shown after it. */
    protected AlertDialog finish() {
        tap(R.id.finish);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The student's latest result record of a test: its answers as "questionid answer istrue marks", or with keys. */
    protected List<String> answers(String studentid, String testid, String... keys) {
        JsonObject result = null;
        for (JsonObject r : server.db.where("results", "testid", testid)) {
            result = Db.str(r, "studentid").equals(studentid) ? r : result;
        }
        List<String> answers = new ArrayList<>();
        for (JsonElement e : result.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            StringBuilder answer = new StringBuilder();
            for (String key : keys.length > 0 ? keys : new String[]{"questionid", "answer", "istrue", "marks"}) {
                answer.append(answer.length() > 0 ? " " : "").append(Db.str(a, key));
            }
            answers.add(answer.toString());
        }
        return answers;
    }
}
