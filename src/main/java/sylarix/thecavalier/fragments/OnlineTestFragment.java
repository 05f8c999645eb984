/*
 * Runs a timed online exam in a chain of server calls. The arguments set the test and its time.
 * GetQuestion loads the questions and starts the subject list, and getLanguage with
 * setLanguageData builds the per-language question and answer lists. getPauseTestAnswer then
 * either restores saved progress through InitpauseforQuestion or starts a fresh countdown. Every
 * move to a question goes through updateQuestion: it posts progress (pauseTest,
 * insertProgressTest), restarts both timers and draws the body for the question type, with matrix
 * types waiting for GetMatrix. setColor turns the stored answer strings into grid colours, and
 * getAllAnswer packs them for SubmitAnswer. DeleteProgressTest then leads to the result dialog,
 * the feedback screen or the tests list.
 */
package sylarix.thecavalier.fragments;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.adapter.MultiSelectionSpinner;
import sylarix.thecavalier.adapter.QuestionlistAdapter;
import sylarix.thecavalier.adapter.SpinAdapter;
import sylarix.thecavalier.json.CustomMassages;
import sylarix.thecavalier.json.LanguagesDetail;
import sylarix.thecavalier.json.MatrixOption;
import sylarix.thecavalier.json.PauseTest;
import sylarix.thecavalier.json.QuestionExplanationData;
import sylarix.thecavalier.json.Questions;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.json.QuestionsResponse;
import sylarix.thecavalier.json.QuestiontimeCalc;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.json.TestAnalitycisDetail;
import sylarix.thecavalier.json.TestSubjectCategory;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.Toast;
import sylarix.thecavalier.R;
import sylarix.thecavalier.ScientificCal;
import sylarix.thecavalier.model.TypeOfData;
import java.util.Arrays;
import android.app.Dialog;
import android.content.SharedPreferences;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import org.json.JSONArray;
import org.json.JSONException;
import sylarix.thecavalier.json.PauseTestQuestion;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import com.google.gson.Gson;
import java.util.HashSet;

/**
 * Fragment that runs an online test: question grids, navigation buttons, subject filter spinner
 * and answer-clearing controls. It loads the questions, the test languages and the matrix
 * options from the server, and keeps the questions of the test's languages. It can pause the test
 * by posting progress to the server, and rebuild the grid and colours from a saved PauseTest when
 * the test resumes. On finishing, the answers are gathered in answerall and sent, and the result
 * dialog is shown. It talks to the server through Volley POST requests, most of which show a
 * blocking ProgressDialog until the response or error arrives.
 * <p>
 * Shows one exam question at a time. Two indexes are in play: the display position (questionid,
 * currentqustionno) and the original question index found through randomQuestionId. Answers live
 * as strings in QUESTIONANSWERLIST under the original index.
 * <p>
 * The fragment holds the state of one online test: question lists, per-question colours, timers,
 * progress dialogs and option views. Most fields are package-private, so other classes in
 * sylarix.thecavalier.fragments can read and change them directly.
 */
public class OnlineTestFragment extends Fragment {
    /**
     * Static, so the all-subjects flag is shared by every instance of this fragment. It also
     * outlives any single fragment for as long as the process runs.
     */
    public static boolean testsubjectall = false;
    /**
     * Every question row the server returned, in every language and in response order.
     * updateQuestion reads the per-question time limit from this list by display position.
     */
    List<Questions> All_QUESTION_LIST;
    /**
     * Matrix option rows of all languages from the latest GetMatrix response, before they are
     * filtered to the languages in lang.
     */
    List<MatrixOption> AlllangMATRIXOPTIONS;
    /**
     * One entry per visit to a question: the question id plus the test time remaining, in
     * milliseconds, when the visit started and when it last ticked. The time spent is starttime
     * minus endtime, so a visit from 600000 down to 540000 counts 60000 ms. countQueTime and
     * getAllAnswer sum these per question id.
     */
    List<QuestiontimeCalc> ConsumeQuestiontime;
    /**
     * Matrix options of the current question, limited to the languages in lang. showquestion5 and
     * showquestion6 build their choice columns from it.
     */
    List<MatrixOption> MATRIXOPTIONS;
    String[] Matrixlistitem;
    // Question Answer List Bean model for option //
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    //Question variable for option//
    List<Questions> QUESTION_LIST;
    ImageView QuestionAddMenu;
    View QuestionListView;
    ImageView QuestionMenu;
    View QuestionReviewListView;
    ImageView QuestionReviewMenu;
    View QuestionView;
    /**
     * Distinct sequence numbers of the loaded questions, as strings, in the order they were first
     * seen. Its length is the question count, the size of both colour arrays and the range of
     * currentqustionno in all-subjects mode.
     */
    String[] Questionids;
    ImageView QuestionlistMenu;
    /**
     * Sequence numbers of the questions in the chosen subject, in first-seen order. Its first and
     * last entries bound previous and next navigation and the per-question timer's wrap-around
     * while one subject is shown.
     */
    String[] Questionsortids;
    /**
     * typeofquestionid of the question on screen. It picks the answer layout: 1 radio options, 2
     * check boxes, 3 true/false, 4 text blanks, 5 and 6 matrix grids. btnClean, setColor and
     * QuestionMenu branch on it.
     */
    int Questiontype;
    RadioButton Radiobuttonfalse;
    RadioButton Radiobuttontrue;
    /**
     * Subject filter. Position 0 is the "All Question" entry added by GetTestCategory, and every
     * other position is one subject category.
     */
    Spinner Sptestsubjects;
    ProgressDialog analitycsDetailProgressbar;
    // json object variable //
    JSONObject answerall;
    /**
     * Names of every test language, one per languageDateils entry. Its length is treated as the
     * number of QUESTIONANSWERLIST entries per question, so entry i belongs to display position i
     * / arrayLang.length.
     */
    private String[] arrayLang;
    /**
     * Option texts of the current question in shuffled display order, with empty options dropped.
     * updateQuestion fills it and the type branches and matrix builders read it as the list of
     * rows.
     */
    ArrayList<String> arrayList;
    Button btnSolution;
    ProgressDialog categoryProgressbar;
    /**
     * Set by any answer edit and cleared by setColor. Handlers recolour the grid before leaving a
     * question only while it is true.
     */
    boolean changeanswer;
    /**
     * Status code per question, indexed by original question index. setColor and the add-review
     * handler write it, and QuestionlistAdapter receives the same array object, so its changes
     * show after notifyDataSetChanged.
     */
    int[] colorquestion;
    int[] colorreviewquestion;
    /**
     * Colours of the chosen subject's questions only, in Questionsortids order, copied from
     * colorquestion each time the subject grid is rebuilt.
     */
    int[] colorsortquestion;
    int[] colorsortreviewquestion;
    public TextView countdowntimer;
    /**
     * Whole-test countdown. Navigation handlers cancel it before moving, and updateQuestion or a
     * direct Starttimer call starts a new one from testtimeresume.
     */
    CountDownTimer countdowntimertotal;
    /**
     * Rows of QUESTION_LIST that share the current question's sequence number: one per loaded
     * language. Text and options are joined across these rows.
     */
    List<Questions> currentQuestionsData;
    CustomMassages[] custommsg;
    ProgressDialog deleteTestProgressbar;
    /**
     * Test length in minutes as text, or the remaining-time digits when resuming. Questions
     * without their own time limit take it, and pauseTest uses it to work out timetaken.
     */
    String duration;
    EditText et;
    /**
     * True until the spinner's first selection callback, which fires when GetTestCategory sets the
     * adapter. That first callback only records the position and does not rebuild the grid.
     */
    boolean firstload;
    GridView gridQuestionReview;
    // Gridview //
    GridView gridViewQuestionlist;
    /**
     * Helper set used to drop duplicates from storelist: numbers are added to it and storelist is
     * refilled from it. After such a refill, storelist follows the HashSet's iteration order, not
     * insertion order.
     */
    Set<Integer> hashStorelist;
    LinearLayout l_calc;
    LinearLayout l_showsolution;
    /**
     * Language ids in use for display. setLanguageData first fills it with every test language;
     * getSelectedLanguages, updateQuestion and InitpauseforQuestion later reset it from
     * languageids.
     */
    String[] lang;
    private String[] language;
    private LanguagesDetail[] languageDateils;
    ProgressDialog languageProgressbar;
    /**
     * Comma-separated ids of the selected languages. It comes from the arguments and is later
     * rebuilt from the multi-selection spinner; an empty value blocks grid navigation.
     */
    String languageids;
    /**
     * Remaining test time at the latest tick. It becomes the starttime of the next
     * ConsumeQuestiontime entry, so consecutive visits join without a gap.
     */
    long lastremainingtime;
    LinearLayout linearFillTheBlanks;
    //------------Matrix-------------------------------
    LinearLayout linearMatrix;
    LinearLayout linearMultipleChoice;
    LinearLayout linearQueTime;
    LinearLayout linearSingleChoice;
    LinearLayout linearTrueFalse;
    LinearLayout linearquematrix;
    QuestionsResponse mQuestionResponses;
    ImageView nextQuestionMenu;
    /**
     * Spinner position before the current selection. A blocked subject change puts the spinner
     * back to it, and checkInotherSection uses it as the sectionHashMap key of the section being
     * left.
     */
    int oldselected;
    String optionId;
    ProgressDialog pauseTestAnswerProgressbar;
    ProgressDialog percentaeProgressbar;
    ImageView previousQuestionMenu;
    LinearLayout previousQuestionbg;
    ProgressDialog progressbar;
    /**
     * Saved progress returned by GET_PAUSE_TEST. A record whose testid is non-null means the test
     * resumes instead of starting fresh.
     */
    PauseTest pt;
    String qId;
    LinearLayout qlistreviewLayout;
    /**
     * Timer status of each question in the current section, keyed by 0-based question number, with
     * values "remianing" or "over". It is cleared whenever a subject is chosen or another section
     * is looked for.
     */
    HashMap<Integer, String> queHashMap;
    /**
     * Per-question countdown. It exists only when showquestiontime is "1", and updateQuestion
     * cancels and replaces it on every question change.
     */
    CountDownTimer quecountdowntimertotal;
    String queduration;
    long queremainingtime;
    ProgressDialog questionProgressbar;
    // Adapter variable for option //
    QuestionlistAdapter questionadapter;
    LinearLayout questionbg;
    LinearLayout questionlayout;
    LinearLayout questionlistbg;
    LinearLayout questionlistlayout;
    public TextView questionnumber;
    // Adapter Review variable for option //
    QuestionlistAdapter questionreviewadapter;
    long questiontime;
    /**
     * Running total produced by countQueTime. getAllAnswer uses a local variable of the same name,
     * not this field.
     */
    Long questiontimecalc;
    CountDownTimer questiontimer;
    TextView quetimer;
    /**
     * Time limit of the question last drawn by updateQuestion, in milliseconds. Handlers compare
     * it with countQueTime of the target question to decide whether that question can still be
     * opened.
     */
    Long quetotaltime;
    RadioButton rOption1;
    RadioButton rOption10;
    RadioButton rOption11;
    RadioButton rOption12;
    RadioButton rOption2;
    RadioButton rOption3;
    RadioButton rOption4;
    RadioButton rOption5;
    RadioButton rOption6;
    RadioButton rOption7;
    RadioButton rOption8;
    RadioButton rOption9;
    /**
     * The shuffled order of 1-based option numbers. Kept apart from randomQuestionId, so option
     * order and question order are tracked separately.
     */
    List<String> randomOptionId;
    /**
     * For random questions: maps display position to original index. Each entry is a question
     * position stored as a string and parsed with Integer.parseInt wherever it indexes
     * QUESTIONANSWERLIST or colorquestion.
     */
    List<String> randomQuestionId;
    /**
     * 1-based original option number of the last tapped option: the view tag (the original 0-based
     * index) plus one. It is stored as the single or multiple choice answer.
     */
    int realPostion;
    /**
     * Remaining test time from the latest tick. It is set to 0 when time runs out or every section
     * is over, and pauseTest does nothing while it is 0.
     */
    long remainingtime;
    LinearLayout reviewlistbg;
    View rootView;
    ScrollView scrollquestion;
    /**
     * Spinner position mapped to "over" for sections whose questions have all run out of time.
     * Once it holds every real subject, the test is submitted.
     */
    HashMap<Integer, String> sectionHashMap;
    List<Integer> selectedLanguage;
    private MultiSelectionSpinner spinner;
    private SpinAdapter sptestsubjectadapter;
    String storeall;
    /**
     * 1-based question numbers marked for review in all-subjects mode. The review grid shows them,
     * and opening one of them removes it again.
     */
    List<Integer> storelist;
    /**
     * Review numbers of the chosen subject only. It feeds the review grid while a subject filter
     * is active.
     */
    List<Integer> storesortlist;
    ProgressDialog submitAnswerProgressbar;
    TestAnalitycisDetail testanalytics;
    /**
     * True after a successful final submit and false after a pause on exit. DeleteProgressTest
     * uses it to choose between the result flow and returning to the tests list.
     */
    boolean testcomplete;
    /**
     * Starting countdown for a fresh run, in milliseconds: the full duration, or the
     * remaining_time argument with its colons removed.
     */
    Long testduration;
    String testid;
    String testname;
    TestSubjectCategory[] testsubject;
    /**
     * Latest remaining test time seen by the countdown. Handlers add 1000 before updateQuestion,
     * which restarts the timer from testtimeresume - 1000: at 300000 ms the timer restarts at
     * 300000, so no second is lost.
     */
    long testtimeresume;
    String testtype;
    TextView textheader;
    TextView textheaderreview;
    public TextView textrightmarks;
    public TextView textwrongmarks;
    String totalmarks;
    String totalquestions;
    /**
     * pausetestvolley acts on the server's reply only while this is true.
     */
    public boolean isexit = false;
    String oldTitle = "";
    /**
     * True when the countdown was just started by the resume or fresh-start path. It stops
     * updateQuestion and the end-of-list paths from starting a second timer, and the first tick
     * clears it.
     */
    boolean isFirsttime = false;
    int selecteditem = 1000;
    boolean questiontimeover = true;
    /**
     * Index of the ConsumeQuestiontime entry being timed. It is -1 before the first tick, and
     * after a resume it is set to the last restored entry.
     */
    int timecounter = -1;
    boolean skiptest = false;
    /**
     * When true, the next tick of the test timer opens a new ConsumeQuestiontime entry for the
     * current question. updateQuestion sets it on every question change.
     */
    boolean testtimeover = true;
    boolean quetimeover = true;
    /**
     * Matrix answer id of the current question. GetMatrix sends it to fetch that question's matrix
     * options.
     */
    String matrixanswerid = "0";
    /**
     * Total test time in milliseconds, from the duration argument in minutes. The only boxed
     * duration field that starts non-null, so it can be unboxed from the outset.
     */
    Long totaltime = 0L;
    /**
     * True while the question list or review grid is shown. The previous, next and add-review
     * buttons do nothing while it is set.
     */
    boolean questionlistopenflag = false;
    /**
     * 0-based display position of the question on screen. randomQuestionId.get(currentqustionno)
     * gives the original index used for answers and colours.
     */
    int currentqustionno = 0;
    /**
     * Parsed from the "start" argument when present.
     */
    int startid = 0;
    /**
     * Total options of a question, matrix included: twelve option slots, matching
     * option1..option12 and the twelve views of each answer layout. This count of 12 must match
     * the twelve choice fields, the twelve "textquestion"/"textans" views and the twelve
     * "radioOptions" ids looked up by name below. It must also match the count of option buttons,
     * rOption1 through rOption12. Adding or removing a button without changing this leaves the two
     * out of step.
     */
    int totalOption = 12;
    /**
     * Id of the subject chosen in the spinner. It is "0" for the "All Question" entry, and
     * initcolorcode filters QUESTION_LIST by it.
     */
    String testsubjectid = null;
    /**
     * Format for both timer texts. initexamdata derives it from the test's Clock setting, and the
     * value "%02d" means only whole minutes are shown.
     */
    String FORMAT = "%02d:%02d:%02d";
    private MainActivity mainActivity;
    private Global mGlobal;
    /**
     * Option texts in original order, options 1 to 12, with empty ones left out. indexOf on it
     * gives each shown option's original index, and for two identical texts it returns the first.
     */
    private List<String> mOriginalAnswers;
    private QuestionExplanationData explanation;
    private TouchyWebView wvEssayTxt, wvQuestionTxt;
    private RegisterResponse registerResponse;
    ImageView btnCalc, btnClean;

    /**
     * Inflates the layout, makes the window full screen, reads the arguments and attaches every
     * control's listener. GetQuestion only queues the first request, so the lists, grids and
     * languages stay empty until the responses fill them; the listeners assume a later load has
     * completed. mainActivity is already set here because onAttach runs before onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.onlinetest_fragment, container,
                false);
        mGlobal = new Global();
        mainActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mainActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        isexit = false;
        // Both status maps are created fresh for each view, so a recreated view starts with no
        // section marked over.
        queHashMap = new HashMap<>();
        sectionHashMap = new HashMap<>();
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("start") && extras.getString("start") != null) {
                // The "start" argument must be an integer string when present; otherwise parseInt
                // throws.
                startid = Integer.parseInt(extras.getString("start"));
            }
            // The duration argument, in minutes, is read unconditionally, so it must always be
            // passed. For example "1.5" gives 90000 ms, and getAllAnswer uses this as the whole
            // test length when it works out timetaken.
            totaltime = (long) (Float.parseFloat(extras.getString("duration")) * 1000 * 60);
            if (extras.containsKey("remaining_time")) {
                String remaining = extras.getString("remaining_time");
                // With no saved remaining time ("0" or null), the fresh countdown uses the full
                // duration converted to milliseconds.
                if (remaining == null || remaining.equals("0")) {
                    if (extras.containsKey("duration")) {
                        float minutes = Float
                                .parseFloat(extras.getString("duration"));
                        float millis = minutes * 1000 * 60;
                        duration = "" + minutes;
                        testduration = (long) millis;
                    }
                } else {
                    // Any colons in a saved remaining time are removed, and the digits that are
                    // left become both testduration and duration as they stand.
                    if (remaining.length() > 0) {
                        remaining = remaining.replace(":", "");
                        duration = "" + remaining;
                        testduration = Long.parseLong(remaining);
                    }
                }
            }
            if (extras.containsKey("testtype")) {
                testtype = extras.getString("testtype");
            }
            if (extras.containsKey("totalmarks")) {
                totalmarks = extras.getString("totalmarks");
            }
            if (extras.containsKey("testname")) {
                testname = extras.getString("testname");
                // The test name replaces the activity title; onDetach restores the title onAttach
                // saved.
                mainActivity.setTitle(testname);
            }
            if (extras.containsKey("languageids")) {
                languageids = extras.getString("languageids");
            }
            if (extras.containsKey("language")) {
                language = extras.getStringArray("language");
            }
            if (extras.containsKey("testid")) {
                testid = extras.getString("testid");
                // Starts the load chain. Everything that depends on questions or languages runs
                // only after the responses arrive, and without a testid argument nothing is
                // loaded.
                GetQuestion();
            }
        }
        // Global.currenttest must already be set by the caller. AllowBackMove "0" hides the
        // previous-question button.
        if (Global.currenttest.AllowBackMove.equals("0")) {
            previousQuestionbg.setVisibility(View.GONE);
        }
        // Runs after the arguments are read, so the test id it saves to preferences is the one
        // just read.
        initexamdata();
        // A tap on the question grid. The tapped position indexes Questionids in all-subjects mode
        // or Questionsortids in subject mode, and the value minus one becomes currentqustionno.
        // For example, with Questionsortids {"4","7"}, a tap on position 1 opens index 6.
        gridViewQuestionlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                // Reads the spinner first, so clearing every language blocks the move below.
                getSelectedLanguages();
                if (changeanswer) {
                    setColor();
                }
                // An empty selection gives an empty languageids, and the user is asked to pick a
                // language.
                if (languageids.toString().length() > 0) {
                    // The question screen is shown before the checks, so a blocked move still
                    // leaves the question view on screen.
                    displayView(0);
                    boolean allownext = true;
                    // With ResponseAllQuestions "1", the current question must be answered before
                    // leaving. The answer flag checked here is the one setColor last derived.
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        allownext = QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer;
                    }
                    if (allownext) {
                        if (testsubjectall) {
                            currentqustionno = Integer
                                    .parseInt(Questionids[position]) - 1;
                            Log.e("current que:", "" + (currentqustionno + 1));
                            // With per-question timing, a question whose spent time has reached
                            // the limit is not opened, and the previous question stays drawn. The
                            // extra 1000 ms balances the 1000 updateQuestion takes off when it
                            // restarts the countdown.
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long spentTime = countQueTime(currentqustionno);
                                if (quetotaltime - spentTime > 0) {
                                    testtimeresume += 1000;
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                updateQuestion(currentqustionno);
                            }
                            // Opening a question takes it off the review list. It is also removed
                            // from hashStorelist, so the next de-duplication does not bring it
                            // back.
                            if (storelist
                                    .contains(currentqustionno + 1)) {
                                for (int i = 0; i < storelist.size(); i++) {
                                    if (storelist.get(i) == (currentqustionno + 1)) {
                                        storelist.remove(i);
                                        hashStorelist.remove(currentqustionno + 1);
                                        Log.e("remove g", ""
                                                + (currentqustionno + 1));
                                        setColor();
                                    }
                                }
                            }
                        } else {
                            // Subject mode maps the tap through Questionsortids instead; review
                            // removal then only touches storesortlist.
                            currentqustionno = Integer
                                    .parseInt(Questionsortids[position]) - 1;
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long spentTime = countQueTime(currentqustionno);
                                if (quetotaltime - spentTime > 0) {
                                    updateQuestion(currentqustionno);
                                }
                            } else updateQuestion(currentqustionno);
                            if (storesortlist
                                    .contains(currentqustionno + 1)) {
                                for (int i = 0; i < storesortlist.size(); i++) {
                                    if (storesortlist.get(i) == (currentqustionno + 1)) {
                                        storesortlist.remove(i);
                                        Log.e("remove sg", ""
                                                + (currentqustionno + 1));

                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Attempt question is compulsory!",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mainActivity,
                            "Kindly select any language to continue test",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A tap on the review grid. The position indexes storelist or storesortlist, whose values
        // are 1-based question numbers. Tapping the question already shown does nothing, and
        // review entries stay on the list when opened from here.
        gridQuestionReview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (changeanswer) {
                    setColor();
                }
                displayView(0);
                boolean allownext = true;
                if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                    allownext = QUESTIONANSWERLIST.get(
                            Integer.parseInt(randomQuestionId.get(currentqustionno)))
                            .answer;
                }
                if (allownext) {
                    if (testsubjectall) {
                        if (currentqustionno != storelist.get(position) - 1) {
                            currentqustionno = storelist.get(position) - 1;
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long spentTime = countQueTime(currentqustionno);
                                if (quetotaltime - spentTime > 0) {
                                    testtimeresume += 1000;
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                updateQuestion(currentqustionno);
                            }

                        }
                    } else {
                        if (currentqustionno != storesortlist.get(position) - 1) {
                            currentqustionno = storesortlist.get(position) - 1;
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long spentTime = countQueTime(currentqustionno);
                                if (quetotaltime - spentTime > 0) {
                                    testtimeresume += 1000;
                                    updateQuestion(currentqustionno);
                                }
                            } else
                                updateQuestion(currentqustionno);
                        }
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Attempt question is compulsory!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Opening the question list stops the test countdown. It stays stopped until a question is
        // opened again through updateQuestion.
        QuestionlistMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (countdowntimertotal != null) countdowntimertotal.cancel();
                if (changeanswer) {
                    setColor();
                }
                displayView(1);
            }
        });
        // Returns to the current question and redraws it, which also restarts both timers. If its
        // time is already spent, the next button is clicked instead, which steps on to a question
        // with time left.
        QuestionMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getSelectedLanguages();
                if (Global.currenttest.showquestiontime.equals("1")) {
                    long spentTime = countQueTime(currentqustionno);
                    if (quetotaltime - spentTime > 0) {
                        updateQuestion(currentqustionno);
                    } else {
                        nextQuestionMenu.performClick();
                    }
                } else updateQuestion(currentqustionno);

                // Recolours unconditionally, since answers may have changed while the lists were
                // shown.
                setColor();
                displayView(0);
                // Fill-in questions get focus back on the last bound edit text.
                if (Questiontype == 4) {
                    et.requestFocus();
                }
            }
        });
        QuestionReviewMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (changeanswer) {
                    setColor();
                }
                displayView(2);
            }
        });
        // Adds the current question, as a 1-based number, to the review list. It is ignored while
        // a list is shown and refused if the number is already present.
        QuestionAddMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!questionlistopenflag) {
                    String[] storeids = new String[storelist.size()];
                    for (int i = 0; i < storelist.size(); i++) {
                        storeids[i] = "" + storelist.get(i);
                        Log.e("add review list", storeids[i]);
                        Log.e("store list", "" + storelist.get(i));
                    }
                    if (!Arrays.asList(storeids).contains("" + (currentqustionno + 1))) {
                        Toast.makeText(getActivity(), "Question add to review",
                                Toast.LENGTH_SHORT).show();
                        // The set round-trip drops duplicates but may reorder storelist.
                        if (!storelist.contains(currentqustionno + 1)) {
                            storelist.add(currentqustionno + 1);
                            hashStorelist.addAll(storelist);
                            storelist.clear();
                            storelist.addAll(hashStorelist);
                        }
                        // In subject mode the number also goes into the subject's review list.
                        if (!testsubjectall) {
                            if (!storesortlist
                                    .contains(currentqustionno + 1)) {
                                storesortlist.add(currentqustionno + 1);
                            }
                        }
                        if (Questiontype == 4) {
                            et.clearFocus();
                        }
                        // An answered question gets status 4 and its answer flag set; an
                        // unanswered one gets status 1. In subject mode the subject grid is
                        // rebuilt so its copied colours follow.
                        if (!QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).checked
                                .equals("")) {
                            QUESTIONANSWERLIST.get(
                                    Integer.parseInt(randomQuestionId
                                            .get(currentqustionno))).answer = true;
                            colorquestion[Integer.parseInt(
                                    randomQuestionId
                                            .get(currentqustionno))] = 4;
                            if (!testsubjectall)
                                initcolorcode();
                        } else {
                            colorquestion[Integer.parseInt(
                                    randomQuestionId
                                            .get(currentqustionno))] = 1;
                            if (!testsubjectall)
                                initcolorcode();

                        }

                        // Both adapters hold references to the lists and colour arrays, so
                        // notifying them is enough to redraw.
                        questionadapter.notifyDataSetChanged();
                        questionreviewadapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "Question already added",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Moves to the previous question. The countdown is cancelled first, and every path below
        // either reaches updateQuestion or calls Starttimer, so the timer is running again
        // afterwards.
        previousQuestionMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (countdowntimertotal != null) countdowntimertotal.cancel();
                if (!questionlistopenflag) {
                    if (changeanswer)
                        setColor();
                    boolean allownext = true;
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        allownext = QUESTIONANSWERLIST
                                .get(Integer
                                        .parseInt(randomQuestionId
                                                .get(currentqustionno))).answer;
                    }
                    if (allownext) {
                        // Position 0 has no predecessor, which is shown as the first question.
                        if (currentqustionno != 0) {
                            boolean prev = true;
                            // Subject mode scans QUESTIONANSWERLIST downward from currentqustionno
                            // * arrayLang.length to 0, looking at visible entries of the chosen
                            // subject. For example, with 2 languages and position 5 it looks at
                            // entries 10 down to 0.
                            if (!testsubjectall) {
                                prev = false;
                                int end = currentqustionno * arrayLang.length;

                                for (int i = end; i > -1; i--) {

                                    // When the scan reaches entry 0 while currentqustionno equals
                                    // the subject's first sort id, it opens that first question
                                    // (index sort id - 1) directly and leaves the loop.
                                    if (currentqustionno == Integer
                                            .parseInt(Questionsortids[0]) && i == 0) {
                                        currentqustionno = Integer
                                                .parseInt(Questionsortids[0]) - 1;
                                        if (Global.currenttest.showquestiontime
                                                .equals("1")) {
                                            long spentTime = countQueTime(currentqustionno);
                                            if (quetotaltime - spentTime > 0) {
                                                testtimeresume += 1000;
                                                updateQuestion(currentqustionno);
                                            } else {
                                                previousQuestionMenu.performClick();
                                            }
                                        }else {
                                            updateQuestion(currentqustionno);
                                        }
                                        break;
                                    }
                                    // The first visible entry met on the way down whose sequenceno
                                    // is below currentqustionno sets currentqustionno to that
                                    // sequenceno and allows the move. This happens only while
                                    // currentqustionno is still above the subject's first sort id;
                                    // otherwise prev stays false.
                                    if (QUESTIONANSWERLIST.get(i).visible) {

                                        if (currentqustionno > Integer
                                                .parseInt(QUESTIONANSWERLIST
                                                        .get(i).sequenceno)) {

                                            Integer seqno = Integer
                                                    .parseInt(QUESTIONANSWERLIST
                                                            .get(i).sequenceno);
                                            int quesortid = Integer
                                                    .parseInt(Questionsortids[0]);
                                            if (currentqustionno > quesortid) {
                                                prev = true;
                                                currentqustionno = seqno;
                                                break;
                                            } else {
                                                prev = false;
                                            }

                                        }
                                    }
                                    // Runs on every step of the scan, using whatever
                                    // currentqustionno holds at that moment, so a review mark is
                                    // removed as soon as the position matches it.
                                    if (storesortlist
                                            .contains(currentqustionno + 1)) {
                                        for (int s = 0; s < storesortlist
                                                .size(); s++) {
                                            if (storesortlist.get(s) == (currentqustionno + 1)) {
                                                storesortlist.remove(s);
                                                Log.e("remove g", ""
                                                        + (currentqustionno + 1));
                                                setColor();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // All-subjects mode simply steps back one display position.
                                currentqustionno--;
                                if (storelist
                                        .contains(currentqustionno + 1)) {
                                    for (int i = 0; i < storelist.size(); i++) {
                                        if (storelist.get(i) == (currentqustionno + 1)) {
                                            storelist.remove(i);
                                            hashStorelist.remove(currentqustionno + 1);
                                            Log.e("remove g", ""
                                                    + (currentqustionno + 1));
                                            setColor();
                                        }
                                    }
                                }
                            }
                            // If the previous question's time is spent, the handler clicks itself
                            // again. It keeps stepping back until a question with time left or the
                            // first question is reached.
                            if (prev) {
                                if (Global.currenttest.showquestiontime.equals("1")) {
                                    long spentTime = countQueTime(currentqustionno);
                                    if (quetotaltime - spentTime > 0) {
                                        testtimeresume += 1000;
                                        updateQuestion(currentqustionno);
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(),
                                                "Time of previous question is completed",
                                                Toast.LENGTH_LONG).show();
                                        previousQuestionMenu.performClick();
                                    }
                                } else updateQuestion(currentqustionno);
                            } else {
                                // No move happened, so the cancelled countdown is restarted,
                                // unless the initial timer is still pending its first tick.
                                if (!isFirsttime)
                                    Starttimer(testtimeresume - 1000);
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "This is first question",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {

                            if (!isFirsttime)
                                Starttimer(testtimeresume - 1000);
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "This is first question",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Attempt question is compulsory!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Moves to the next question, mirroring the previous-question handler. It is ignored while
        // a list is shown, and the countdown is cancelled and restarted on every path.
        nextQuestionMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!questionlistopenflag) {

                    if (countdowntimertotal != null) countdowntimertotal.cancel();
                    if (changeanswer)
                        setColor();
                    boolean allownext = true;
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        allownext = QUESTIONANSWERLIST
                                .get(Integer
                                        .parseInt(randomQuestionId
                                                .get(currentqustionno))).answer;
                    }
                    if (allownext) {
                        // The last display position has no successor, which is shown as the last
                        // question.
                        if ((Questionids.length - 1) != currentqustionno) {
                            boolean next = true;
                            if (!testsubjectall) {
                                next = false;
                                // The forward scan starts at the current question's block of
                                // arrayLang.length entries. For example, index 3 with 2 languages
                                // starts at entry 6. Only visible entries (the selected subject)
                                // with a sequenceno above the current question's (currentqustionno
                                // + 1) can become the next question.
                                int start = currentqustionno * arrayLang.length;
                                for (int i = start; i < QUESTIONANSWERLIST
                                        .size(); i++) {

                                    if (QUESTIONANSWERLIST.get(i).visible) {
                                        if (currentqustionno + 1 < Integer
                                                .parseInt(QUESTIONANSWERLIST
                                                        .get(i).sequenceno)) {

                                            Integer seqno = Integer
                                                    .parseInt(QUESTIONANSWERLIST
                                                            .get(i).sequenceno);

                                            int quesortid = Integer
                                                    .parseInt(Questionsortids[Questionsortids.length - 1]);

                                            // next stays true only while the last filtered
                                            // sequence number lies beyond currentqustionno + 1.
                                            // currentqustionno moves to the 0-based seqno - 1.
                                            if (quesortid > currentqustionno + 1) {
                                                next = true;
                                            } else {
                                                next = false;
                                            }
                                            currentqustionno = seqno - 1;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // All-subjects mode simply steps forward one display position.
                                currentqustionno++;
                            }
                            // Arriving at a question takes it off the review list and out of
                            // hashStorelist.
                            if (storelist
                                    .contains(currentqustionno + 1)) {
                                for (int i = 0; i < storelist.size(); i++) {
                                    if (storelist.get(i) == (currentqustionno + 1)) {
                                        storelist.remove(i);
                                        hashStorelist.remove(currentqustionno + 1);
                                        Log.e("remove g", ""
                                                + (currentqustionno + 1));
                                        setColor();
                                    }
                                }
                            }
                            if (next) {
                                if (storelist
                                        .contains(currentqustionno + 1)) {
                                    for (int i = 0; i < storelist.size(); i++) {
                                        if (storelist.get(i) == (currentqustionno + 1)) {
                                            Log.e("remove", "" + storelist.get(i));
                                            storelist.remove(i);
                                            hashStorelist.remove(currentqustionno + 1);
                                        }
                                    }
                                }
                                // If the next question's time is spent, the handler clicks itself
                                // again. It keeps stepping forward until a question with time left
                                // or the end is reached.
                                if (Global.currenttest.showquestiontime.equals("1")) {
                                    long spentTime = countQueTime(currentqustionno);
                                    if (quetotaltime - spentTime > 0) {
                                        testtimeresume += 1000;
                                        updateQuestion(currentqustionno);
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(),
                                                "Time of next question is completed",
                                                Toast.LENGTH_LONG).show();
                                        nextQuestionMenu.performClick();
                                    }
                                } else {
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                // No move, so the countdown is restarted and the end is reported.
                                if (!isFirsttime)
                                    Starttimer(testtimeresume - 1000);
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "This is Last question",
                                        Toast.LENGTH_LONG).show();

                            }
                        } else {
                            if (!isFirsttime)
                                Starttimer(testtimeresume - 1000);
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "This is Last question",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Attempt question is compulsory!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Subject filter. The first callback, fired when GetTestCategory sets the adapter, is
        // skipped through firstload. Later selections rebuild the grids: position 0 shows every
        // question, and any other position only that subject's questions.
        Sptestsubjects
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, final View view,
                                               final int position, final long l) {
                        // Read before the firstload check, so the initial selection also sets
                        // testsubjectid, to "0".
                        testsubjectid = ((TestSubjectCategory) sptestsubjectadapter.getItem(position)).id;

                        if (!firstload) {
                            boolean allownext = true;
                            // The countdown is cancelled here and restarted by updateQuestion or
                            // Starttimer when a question is opened.
                            if (countdowntimertotal != null) countdowntimertotal.cancel();
                            if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                                allownext = QUESTIONANSWERLIST
                                        .get(Integer
                                                .parseInt(randomQuestionId
                                                        .get(currentqustionno))).answer;
                            }

                            if (allownext) {
                                // "All Question" makes every answer entry visible again and
                                // rebuilds both grids over Questionids and storelist. The test
                                // then restarts at position 0.
                                if (position == 0) {
                                    testsubjectall = true;
                                    // QUESTION_LIST and QUESTIONANSWERLIST are appended together
                                    // in setLanguageData, one answer entry per question row, so
                                    // index i refers to the same row in both.
                                    for (int i = 0; i < QUESTION_LIST.size(); i++) {
                                        QUESTIONANSWERLIST.get(i).visible = true;
                                    }
                                    setColor();
                                    questionadapter = new QuestionlistAdapter(
                                            getActivity()
                                                    .getApplicationContext(),
                                            Arrays.asList(Questionids),
                                            colorquestion, randomQuestionId,
                                            TypeOfData.Questionlist);
                                    questionreviewadapter = new QuestionlistAdapter(
                                            getActivity()
                                                    .getApplicationContext(),
                                            storelist, colorreviewquestion,
                                            randomQuestionId,
                                            TypeOfData.QuestionReview);
                                    gridViewQuestionlist
                                            .setAdapter(questionadapter);
                                    gridQuestionReview
                                            .setAdapter(questionreviewadapter);
                                    currentqustionno = 0;

                                    if (Global.currenttest.showquestiontime.equals("1")) {

                                        // Per-question timing applies to the first question as
                                        // well; if its time is gone, the next button moves on.
                                        long spentTime = countQueTime(currentqustionno);
                                        if (quetotaltime - spentTime > 0) {
                                            testtimeresume += 1000;
                                            updateQuestion(currentqustionno);
                                        } else {
                                            nextQuestionMenu.performClick();
                                        }
                                    } else {
                                        updateQuestion(currentqustionno);
                                    }

                                } else {
                                    // A subject is chosen: entries of other subjects are hidden,
                                    // and the grid and review lists are rebuilt from the questions
                                    // of that subject only. The question statuses of the section
                                    // left behind are dropped, as checkInotherSection does.
                                    queHashMap.clear();
                                    storesortlist = new ArrayList<>();
                                    StringBuffer sbquestion = null;
                                    StringBuffer colorcode = null;

                                    // Review numbers as strings, for comparison with the string
                                    // sequence numbers below.
                                    String[] storeids = new String[storelist
                                            .size()];
                                    for (int i = 0; i < storelist.size(); i++) {
                                        storeids[i] = "" + storelist.get(i);
                                    }
                                    for (int supp = 0; supp < QUESTION_LIST
                                            .size(); supp++) {

                                        // Every row of the chosen subject is made visible and
                                        // every other row hidden; the next and previous scans skip
                                        // hidden rows.
                                        if (QUESTION_LIST
                                                .get(supp).subjectid
                                                .equals(testsubjectid)) {
                                            QUESTIONANSWERLIST.get(supp).visible = true;
                                            // The first matching row starts both buffers: the
                                            // sequence number for the grid and the question's
                                            // original index for its colour.
                                            if (sbquestion == null) {
                                                sbquestion = new StringBuffer(
                                                        QUESTION_LIST
                                                                .get(supp).sequenceno);
                                                // Entry supp belongs to question position supp %
                                                // Questionids.length (all questions in one language,
                                                // then in the next): with 6 questions entries 3 and 9
                                                // both map to position 3, so each question adds one colour index.
                                                colorcode = new StringBuffer(
                                                        Integer.parseInt(randomQuestionId
                                                                .get(supp % Questionids.length)) + "");
                                            } else if (!Arrays
                                                    .asList(sbquestion
                                                            .toString().split(
                                                                    ","))
                                                    .contains(
                                                            QUESTION_LIST
                                                                    .get(supp).sequenceno)) {
                                                sbquestion.append(",").append(
                                                        QUESTION_LIST
                                                                .get(supp).sequenceno);
                                                colorcode.append(",").append(Integer.parseInt(randomQuestionId.get(supp % Questionids.length)));
                                            }

                                            // Review marks of this subject's questions are carried
                                            // into storesortlist, each number only once.
                                            if (Arrays
                                                    .asList(storeids)
                                                    .contains(
                                                            QUESTION_LIST.get(
                                                                    supp).sequenceno)
                                                    && !storesortlist
                                                    .contains(Integer.parseInt(QUESTION_LIST
                                                            .get(supp).sequenceno))) {
                                                storesortlist.add(Integer
                                                        .parseInt(QUESTION_LIST
                                                                .get(supp).sequenceno));
                                            }
                                        } else {
                                            QUESTIONANSWERLIST.get(supp).visible = false;
                                        }
                                    }
                                    // The collected sequence numbers become the grid's labels and
                                    // the bounds used by navigation in subject mode.
                                    Questionsortids = sbquestion.toString()
                                            .split(",");
                                    String[] colorcodes = colorcode.toString().split(",");
                                    // Subject colours are copied from colorquestion through the
                                    // collected original indexes, so the subject grid shows the
                                    // same statuses as the full grid.
                                    colorsortquestion = new int[colorcodes.length];
                                    for (int c = 0; c < colorcodes.length; c++) {
                                        colorsortquestion[c] = colorquestion[Integer.parseInt(colorcodes[c].trim())];
                                    }

                                    questionadapter = new QuestionlistAdapter(
                                            getActivity()
                                                    .getApplicationContext(),
                                            Arrays.asList(Questionsortids),
                                            colorsortquestion,
                                            randomQuestionId,
                                            TypeOfData.Questionlist);
                                    gridViewQuestionlist
                                            .setAdapter(questionadapter);

                                    questionreviewadapter = new QuestionlistAdapter(
                                            getActivity()
                                                    .getApplicationContext(),
                                            storesortlist,
                                            colorreviewquestion,
                                            randomQuestionId,
                                            TypeOfData.QuestionReview);
                                    gridQuestionReview
                                            .setAdapter(questionreviewadapter);
                                    // The subject opens at its first question, with the same
                                    // time-left rule as the other moves.
                                    if (Questionsortids != null) {
                                        currentqustionno = Integer
                                                .parseInt(Questionsortids[0]) - 1;
                                        if (Global.currenttest.showquestiontime.equals("1")) {
                                            long spentTime = countQueTime(currentqustionno);
                                            if (quetotaltime - spentTime > 0) {
                                                updateQuestion(currentqustionno);
                                            } else {
                                                nextQuestionMenu.performClick();
                                            }
                                        } else {
                                            updateQuestion(currentqustionno);
                                        }
                                    }
                                    // Set last, so the scans above still ran with the flag from
                                    // before this selection.
                                    testsubjectall = false;
                                }
                            } else {
                                // The move is blocked by the compulsory-answer rule, so the
                                // spinner is put back on the subject whose question is still on
                                // screen.
                                Sptestsubjects.setSelection(oldselected);
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Attempt question is compulsory!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Recorded on every callback, the first one included, so oldselected
                        // always holds the position now shown.
                        oldselected = Sptestsubjects.getSelectedItemPosition();
                        firstload = false;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
        // Clears the current question's answer for its type: radio buttons, check boxes,
        // true/false buttons or text blanks. Matrix types redraw the question so the grid is
        // rebuilt from the cleared answer. The stored answer and flag are reset and the grid
        // recoloured afterwards.
        btnClean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (Questiontype) {
                    case 1:
                        rOption1.setChecked(false);
                        rOption2.setChecked(false);
                        rOption3.setChecked(false);
                        rOption4.setChecked(false);
                        rOption5.setChecked(false);
                        rOption6.setChecked(false);
                        rOption7.setChecked(false);
                        rOption8.setChecked(false);
                        rOption9.setChecked(false);
                        rOption10.setChecked(false);
                        rOption11.setChecked(false);
                        rOption12.setChecked(false);

                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer = false;

                        break;
                    case 2:

                        // Check boxes are found by the names checkOption1 to checkOption12, so the
                        // layout must define all twelve ids.
                        for (int i = 0; i < totalOption; i++) {
                            int position = i + 1;
                            int resourceID = getResources().getIdentifier(
                                    "checkOption" + position, "id",
                                    mainActivity.getPackageName());
                            CheckBox tt = (CheckBox) rootView
                                    .findViewById(resourceID);
                            tt.setChecked(false);
                        }
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer = false;

                        break;
                    case 3:
                        Radiobuttonfalse.setChecked(false);
                        Radiobuttontrue.setChecked(false);
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer = false;
                        break;
                    case 4:
                        for (int i = 0; i < totalOption; i++) {
                            int position = i + 1;
                            // Edit texts are found by the names EtOption1 to EtOption12 in the
                            // activity's view tree; clearing them fires their watchers, and an
                            // all-empty result resets the answer as well.
                            int resourceID = getResources().getIdentifier(
                                    "EtOption" + position, "id",
                                    getActivity().getPackageName());
                            EditText tt = (EditText) getActivity().findViewById(resourceID);
                            tt.setText("");
                        }
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer = false;
                        break;
                    case 5:
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer = false;
                        // Matrix grids have no shared views to reset, so the question is redrawn
                        // from the emptied answer string.
                        updateQuestion(currentqustionno);
                        break;
                    case 6:
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).checked = "";
                        QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer = false;
                        updateQuestion(currentqustionno);
                        break;
                }
                // setColor sees the empty answer, clears the answer flag and sets the not-answered
                // colour.
                setColor();
            }
        });
        btnCalc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the app's own calculator screen over the test; the test countdown keeps
                // its state in this fragment.
                Intent calc = new Intent(mainActivity, ScientificCal.class);
                startActivity(calc);
            }
        });

        btnSolution.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches and shows the explanation of the current question.
                getQueSolution();
            }
        });
        return rootView;
    }

    /**
     * Turns the spinner's selected indices into a comma-separated list of language ids. For
     * example, indices [0, 2] over ids "1", "2", "3" give "1,3". With nothing selected,
     * languageids becomes "" and lang becomes a single empty string, which matches no question
     * row.
     */
    private void getSelectedLanguages() {
        selectedLanguage = spinner.getSelectedIndicies();
        StringBuffer languageid = new StringBuffer();
        for (int i = 0; i < selectedLanguage.size(); i++) {

            if (i == 0) {
                languageid.append("" + languageDateils[selectedLanguage.get(i)].id);
            } else {
                languageid.append("," + languageDateils[selectedLanguage.get(i)].id);
            }
        }
        languageids = languageid.toString();
        lang = languageids.split(",");
    }

    /**
     * Marks the test as running, which the timers check on every tick, and starts in all-subjects
     * mode with no pending answer change. It saves the test id in preferences and applies the
     * test's display switches. Global.currenttest must be set before this runs.
     */
    public void initexamdata() {
        Global.onlinetest = true;

        testsubjectall = true;
        changeanswer = false;
        firstload = true;
        // commit writes synchronously, so the id is stored before any request of this test is
        // queued.
        SharedPreferences.Editor editor = Global.sharedPreferences.edit();
        editor.putString(Constant.TestID, testid);
        editor.commit();

        if (Global.currenttest != null && Global.currenttest.Clock != null && !Global.currenttest.Clock.equals("")) {

            // Each hh, mm or ss in the Clock pattern becomes a two-digit field, so "hh:mm:ss"
            // turns into "%02d:%02d:%02d". The value "min" is special-cased to show minutes only.
            FORMAT = Global.currenttest.Clock.replace("hh","%02d").replace("mm","%02d").replace("ss","%02d");


            if(Global.currenttest.Clock.equals("min"))
            {
                FORMAT = "%02d";
            }
        }

        // "0" switches hide the subject spinner, the marks and the calculator button.
        if (Global.currenttest.GroupBySubject.equals("0")) {
            Sptestsubjects.setVisibility(View.GONE);
        }
        if (Global.currenttest.ShowMark.equals("0")) {
            textrightmarks.setVisibility(View.GONE);
            textwrongmarks.setVisibility(View.GONE);
        }
        if (Global.currenttest.showcalculator.equals("0")) {
            l_calc.setVisibility(View.GONE);
        }

    }

    /**
     * Shows one of three panels: 0 is the question, 1 the question list, 2 the review grid. All
     * are hidden and unhighlighted first, and questionlistopenflag is raised for the two list
     * panels so navigation buttons are ignored.
     */
    private void displayView(int position) {
        questionlistlayout.setVisibility(View.GONE);
        questionlayout.setVisibility(View.GONE);
        qlistreviewLayout.setVisibility(View.GONE);
        questionlistbg.setBackgroundColor(0);
        questionbg.setBackgroundColor(0);
        reviewlistbg.setBackgroundColor(0);
        switch (position) {
            case 0:
                questionlayout.setVisibility(View.VISIBLE);
                questionbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
                questionlistopenflag = false;
                break;

            case 1:
                questionlistopenflag = true;

                questionlistlayout.setVisibility(View.VISIBLE);
                questionlistbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
                questionbg.setBackgroundColor(0);
                break;

            case 2:
                questionlistopenflag = true;
                qlistreviewLayout.setVisibility(View.VISIBLE);
                reviewlistbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
                break;

            default:
                break;
        }
    }

    /**
     * Starts a one-second countdown from time milliseconds and keeps it in countdowntimertotal. It
     * does not cancel the timer the field held before; callers cancel it first. Each tick records
     * remaining time, extends the current question's time entry and updates the clock text.
     */
    public void Starttimer(Long time) {

        countdowntimertotal = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {

                // After the test ends or the fragment detaches, Global.onlinetest is false and the
                // timer cancels itself on its next tick.
                if (Global.onlinetest) {
                    isFirsttime = false;
                    testtimeresume = millisUntilFinished;
                    // A question change set testtimeover, so this tick closes the previous time
                    // entry and opens a new one for the question now shown.
                    if (testtimeover) {
                        // timecounter starts at -1, so the first tick only adds entry 0; entry 0's
                        // endtime is kept up by every tick below.
                        if (timecounter > 0) {
                            if (ConsumeQuestiontime.get(timecounter).endtime == 0) {
                                ConsumeQuestiontime.get(timecounter).endtime = millisUntilFinished;
                            }
                        }
                        timecounter++;
                        QuestiontimeCalc qtc = new QuestiontimeCalc();
                        // The entry is tied to the question id of the current original question,
                        // so several visits to one question add up in countQueTime.
                        qtc.id = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).question.questionid;
                        // A new visit starts where the previous one stopped. Only the very first
                        // visit starts from testduration.
                        if (lastremainingtime != 0) {
                            qtc.starttime = lastremainingtime;
                        } else {
                            qtc.starttime = testduration;
                        }
                        testtimeover = false;

                        ConsumeQuestiontime.add(qtc);

                    }

                        // Each tick, a question's first one too, moves the current entry's end, so
                        // endtime always holds the latest time remaining.
                        lastremainingtime = millisUntilFinished;
                        ConsumeQuestiontime.get(timecounter).endtime = millisUntilFinished;
                    // Minutes-only clocks show whole minutes: 125000 ms reads "02".
                    if (FORMAT.equals("%02d")) {
                        countdowntimer.setText("" + String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    }
                    else {
                        // Full clocks split the remaining time into hours, minutes and seconds.
                        // For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 -
                        // 3720 = 5 seconds, shown as "01:02:05".
                        countdowntimer.setText("" + String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                    }
                    remainingtime = millisUntilFinished;

                } else {
                    countdowntimertotal.cancel();
                }


            }

            // With TimeBound "1", running out of time submits the answers through getAllAnswer;
            // with any other value the clock just stops.
            public void onFinish() {

                if (Global.onlinetest) {

                    if (Global.currenttest.TimeBound.equals("1")) {
                        remainingtime = 0;
                        getAllAnswer();

                        countdowntimer.setText("done!");
                    }

                }

            }

        }.start();
    }

    /**
     * Per-question countdown, started at the time left plus one second, with the shown time one
     * second lower so the display matches the real limit. When a tick finds under 2005 ms left,
     * the question is treated as over and the timer moves to another question with time left.
     */
    public void startqueTimer(Long time) {
        quecountdowntimertotal = new CountDownTimer(time + 1000, 1000) {


            public void onTick(long millisUntilFinished) {

                if (Global.onlinetest) {
                    // Time for the current question is up: move on to the next question that still has time left
                    if (millisUntilFinished < 2005) {

                        // The test countdown is cancelled because updateQuestion, called below for
                        // the new question, starts it again.
                        if (countdowntimertotal != null) {
                            countdowntimertotal.cancel();
                        }



                        currentqustionno = currentqustionno + 1;

                        // Subject mode steps forward through positions up to the subject's last
                        // sort id, then wraps to its first sort id. Each question it passes is
                        // marked "remianing" or "over" in queHashMap.
                        if (!testsubjectall) {
                            List<String> questatus = new ArrayList<String>();
                            for (int i = 0; i < Questionids.length; i++) {

                                // True while the position is still below the subject's last sort
                                // id, so stepping forward stays inside the subject.
                                if (Integer.parseInt(Questionsortids[Questionsortids.length - 1]) - 1 > currentqustionno - 1) {

                                    long spentTime = countQueTime(currentqustionno);


                                    Log.e("quetime", "" + (quetotaltime - spentTime));
                                    if (quetotaltime - spentTime > 0) {

                                        queHashMap.put(currentqustionno, "remianing");
                                        updateQuestion(currentqustionno);
                                        break;

                                    } else {
                                        queHashMap.put(currentqustionno, "over");
                                        currentqustionno = currentqustionno + 1;
                                    }

                                } else {
                                    // Past the end of the subject, the search restarts at the
                                    // subject's first question.
                                    currentqustionno = Integer.parseInt(Questionsortids[0]) - 1;

                                    long firstSpentTime = countQueTime(currentqustionno);


                                    if (quetotaltime - firstSpentTime > 0) {

                                        queHashMap.put(currentqustionno, "remianing");
                                        updateQuestion(currentqustionno);
                                        break;

                                    } else {
                                        queHashMap.put(currentqustionno, "over");
                                        currentqustionno = currentqustionno + 1;
                                    }


                                }
                            }
                            // Once every question in the section has a status, the "over" ones are
                            // collected (statuses are kept under the 0-based question number, one
                            // below the sort id). If any exist, the section is marked over and
                            // another one is looked for.
                            if (queHashMap.size() == Questionsortids.length) {
                                for (int i = 0; i < queHashMap.size(); i++) {
                                    if (queHashMap.get(Integer.parseInt(Questionsortids[ i]) - 1).equals("over")) {
                                        questatus.add("over");
                                    }
                                }
                            }

                            if (questatus.size() > 0) {
                                if (!questatus.contains("remianing")) {

                                    sectionHashMap.put(oldselected, "over");

                                    checkInotherSection();
                                }
                            }
                        } else {
                            // All-subjects mode steps through at most Questionids.length
                            // positions, wrapping to position 0 after the last one, and opens the
                            // first question with time left.
                            for (int i = 0; i < Questionids.length; i++) {

                                // True unless the question that just ran out was the last
                                // position, in which case the search wraps to the start.
                                if (Questionids.length - 1 != currentqustionno - 1) {

                                    long spentTime = countQueTime(currentqustionno);


                                    if (quetotaltime - spentTime > 0) {


                                        updateQuestion(currentqustionno);
                                        break;

                                    } else {
                                        currentqustionno = currentqustionno + 1;
                                    }

                                } else {
                                    currentqustionno = 0;

                                    long firstSpentTime = countQueTime(currentqustionno);


                                    if (quetotaltime - firstSpentTime > 0) {


                                        updateQuestion(currentqustionno);
                                        break;

                                    } else {

                                        currentqustionno = currentqustionno + 1;
                                    }


                                }
                            }
                        }
                        // Written after any new question was opened, so the question clock shows
                        // "done!" until the new timer's first tick replaces it.
                        quetimer.setText("" + "done!");


                        if (changeanswer) {
                            setColor();
                        }


                    } else {

                        // Display times are one second lower than the timer value, because the
                        // timer was started one second longer than the limit.
                        if (FORMAT.equals("%02d")) {
                            quetimer.setText("" + String.format(FORMAT,
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - 1000)));

                        }
                        else  {
                            quetimer.setText("" + String.format(FORMAT,
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished - 1000),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - 1000) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished - 1000)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - 1000) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - 1000))));

                        }

                    }

                    // Stored even on the expiry tick.
                    queremainingtime = millisUntilFinished;
                } else {
                    quecountdowntimertotal.cancel();
                }


            }

            public void onFinish() {
            }

        }.start();
    }

    /**
     * Looks for the next subject after oldselected that is not marked over, wrapping to position 1
     * because 0 is "All Question". setSelection fires the spinner listener, which rebuilds the
     * grids for that subject. When every real subject is in sectionHashMap, the test time is set
     * to 0 and the answers are submitted.
     */
    private void checkInotherSection() {

        List<String> secStatus = new ArrayList<String>();

        int nextselected = oldselected + 1;
        // Statuses of the section just left are dropped before another section starts collecting
        // its own.
        queHashMap.clear();
        // The loop runs testsubject.length - 2 times, once per real subject minus one, and each
        // pass either selects a subject or skips one already over.
        for (int i = 1; i < (testsubject.length - 1); i++) {

            if (nextselected < (testsubject.length)) {

                if (sectionHashMap.containsKey(nextselected)) {
                    if (!sectionHashMap.get(nextselected).equals("over")) {
                        Sptestsubjects.setSelection(nextselected);


                    } else {
                        nextselected = nextselected + 1;
                    }

                } else {
                    Sptestsubjects.setSelection(nextselected);

                }
            } else {
                nextselected = 1;
                Sptestsubjects.setSelection(nextselected);
            }
        }
        for (int i = 0; i < sectionHashMap.size(); i++) {

            if (sectionHashMap.get(oldselected).equals("over")) {
                secStatus.add("over");
            }
        }
        // testsubject.length - 1 is the number of real subjects, since position 0 is the "All
        // Question" entry.
        if (sectionHashMap.size() == (testsubject.length - 1)) {
            if (!secStatus.contains("remaining")) {

                // A zero remaining time stops pauseTest from posting progress while the final
                // answers are gathered.
                remainingtime = 0;
                getAllAnswer();
            }
        }
    }

    /**
     * Handles a tap on single-choice button clickId (1 to 12). Taps from listeners bound for
     * another question are ignored, because curqustionno no longer equals currentqustionno.
     * truePosition is the tapped option's original 1-based number, which is what gets stored.
     */
    private void checkSingleChoice(RadioButton rOption1, RadioButton rOption2, RadioButton rOption3, RadioButton rOption4, RadioButton rOption5, RadioButton rOption6, RadioButton rOption7, RadioButton rOption8, RadioButton rOption9, RadioButton rOption10, RadioButton rOption11, RadioButton rOption12, int position, int clickId, int curqustionno, int truePosition) {

        if(curqustionno  == currentqustionno){
        changeanswer = true;

        // Tapping the option that is already stored clears the answer and its button, so a choice
        // can be toggled off.
        if(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals(""+truePosition))  {

            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";
            new RadioButton[]{rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12}[clickId - 1].setChecked(false);

        }
        else
        {
        // All twelve buttons are unchecked and only the tapped one is checked again, so at most
        // one option shows as chosen.
        rOption1.setChecked(false);
        rOption2.setChecked(false);
        rOption3.setChecked(false);
        rOption4.setChecked(false);
        rOption5.setChecked(false);
        rOption6.setChecked(false);
        rOption7.setChecked(false);
        rOption8.setChecked(false);
        rOption9.setChecked(false);
        rOption10.setChecked(false);
        rOption11.setChecked(false);
        rOption12.setChecked(false);

        switch (clickId) {
            case 1:
                rOption1.setChecked(true);
                break;
            case 2:
                rOption2.setChecked(true);
                break;
            case 3:
                rOption3.setChecked(true);
                break;
            case 4:
                rOption4.setChecked(true);
                break;
            case 5:
                rOption5.setChecked(true);
                break;
            case 6:
                rOption6.setChecked(true);
                break;
            case 7:
                rOption7.setChecked(true);
                break;
            case 8:
                rOption8.setChecked(true);
                break;
            case 9:
                rOption9.setChecked(true);
                break;
            case 10:
                rOption10.setChecked(true);
                break;
            case 11:
                rOption11.setChecked(true);
                break;
            case 12:
                rOption12.setChecked(true);
                break;
        }
        // The stored answer is the original option number, not the shown position. For example, a
        // tap on the first shown button that holds original option 3 stores "3".
        int originalid = (Integer.parseInt(randomQuestionId.get(currentqustionno)));
        QUESTIONANSWERLIST.get(originalid).checked = "" + realPostion;
            Log.e("queid",""+ originalid);
            Log.e("answer",QUESTIONANSWERLIST.get(originalid).checked);
    }
        }  if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
            // The solution button appears once an answer is stored and the test's showsolution
            // switch is "1".
            if(Global.currenttest.showsolution.equals("1"))
            l_showsolution.setVisibility(View.VISIBLE);}
    }

    /**
     * Asks the server for the current question's explanation in the selected languages. A null
     * parse result shows "Explanation not available"; otherwise openQuestionExplanation builds the
     * dialog. Network errors only show the connection message.
     */
    private void getQueSolution() {

        StringRequest sr = new StringRequest(Request.Method.POST,
                Constant.QUESTION_EXPLANATION_URL, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("que solution ", response);
                explanation = JSONUtils.getQuestionExplanation(response);
                if (explanation == null || explanation.equals("")) {
                    Toast.makeText(mainActivity, "Explanation not available", Toast.LENGTH_LONG).show();
                } else {

                    openQuestionExplanation();
                }
                if (progressbar != null) {
                    progressbar.hide();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressbar != null) {
                    progressbar.hide();
                }
                Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                // Volley reads these parameters when it builds the request body, so they reflect
                // currentqustionno and languageids at send time.
                params.put("questionid", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).question.questionid);
                params.put("languageid", languageids);

                return params;
            }

            // Passing some request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Shows the stored answer and the solution in web views inside a dialog. Commas in the answer
     * become spaces, so "1,3," reads "1 3 ". Without a solution text only a message is shown.
     */
    public void openQuestionExplanation() {

        if (explanation.solution != null) {
            final Dialog dialog = new Dialog(mainActivity);
            dialog.setContentView(R.layout.question_explanation);
            dialog.setTitle("Question Explanation");
            TextView tvAns = (TextView) dialog.findViewById(R.id.tvAns);
            TextView tvSolution = (TextView) dialog.findViewById(R.id.tvSolution);

            tvAns.setVisibility(View.VISIBLE);
            tvSolution.setVisibility(View.VISIBLE);

            TouchyWebView ans = (TouchyWebView) dialog.findViewById(R.id.textVieweassy);
            ans.setVisibility(View.VISIBLE);
            String answer = explanation.answer.replaceAll(",", " ");
            mGlobal.loadSolutionWebData(ans, answer);


            TouchyWebView text = (TouchyWebView) dialog.findViewById(R.id.tvexplanation);
            mGlobal.loadSolutionWebData(text, explanation.solution);

            dialog.show();
        } else {
            Toast.makeText(mainActivity, "Explanation not available", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Draws display position questionid. It first posts a progress snapshot (pauseTest) and the
     * current sequence id (insertProgressTest), then restarts the test countdown and, with
     * per-question timing, a question countdown for the time still left. It builds the question
     * and essay HTML from the selected languages' rows, joins the option texts in shuffled order
     * and fills the layout for the question type. Matrix types finish later, in GetMatrix's
     * response.
     */
    public void updateQuestion(int questionid) {
        // Runs before the new question is drawn. The snapshot's sequenceid is Questionids at
        // currentqustionno, which callers have already moved to the new question.
        pauseTest();
        insertProgressTest();

        // Both flags are raised so the next tick of each timer starts a new time entry for this
        // question.
        if (!testtimeover)
            testtimeover = true;

        if (!quetimeover)
            quetimeover = true;


        if (quecountdowntimertotal != null) {
            quecountdowntimertotal.cancel();
        }

        // Skipped right after a resume or fresh start, whose timer is already running.
        if (!isFirsttime) {
            Starttimer(testtimeresume - 1000);
        }


        // Hidden first, then shown again only if this question already has an answer and solutions
        // are allowed.
        l_showsolution.setVisibility(View.GONE);
        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
            if (Global.currenttest.showsolution.equals("1")) {
                l_showsolution.setVisibility(View.VISIBLE);
            }
        }


        if (Global.currenttest.showquestiontime.equalsIgnoreCase("1")) {
            linearQueTime.setVisibility(View.VISIBLE);
            // The limit is given in minutes: "2" is 120000 ms. The question timer then runs for
            // 120000 minus the time already spent on this question.
            float minutes = Float.parseFloat(All_QUESTION_LIST.get(currentqustionno).questiontime);
            queduration = "" + minutes;
            float millis = minutes * 1000 * 60;
            quetotaltime = (long) millis;
            Log.e("quetotaltime", "" + quetotaltime);
            startqueTimer(quetotaltime - countQueTime(questionid));
        } else {
            linearQueTime.setVisibility(View.GONE);
        }

        // Both web views are emptied first, so a question without essay text does not keep the
        // previous question's essay.
        mGlobal.loadWebData(wvQuestionTxt, "");
        mGlobal.loadWebData(wvEssayTxt, "");


        scrollquestion.fullScroll(View.FOCUS_UP);
        // Shows the 1-based position out of the total, for example "3/20".
        questionnumber.setText((questionid + 1) + "/" + totalquestions);

        // Rows of the current question are those whose sequenceno equals the original index plus
        // one. For example, original index 5 matches sequenceno "6".
        currentQuestionsData = new ArrayList<>();
        for (int i = 0; i < QUESTION_LIST.size(); i++) {

            int seq = Integer.parseInt(randomQuestionId.get(questionid)) + 1;
            if (QUESTION_LIST.get(i).sequenceno.trim().equals("" + seq)) {
                currentQuestionsData.add(QUESTION_LIST.get(i));
            }
        }


        // text of language "3" is collected apart and shown after the others
        StringBuffer gujaratisb = new StringBuffer();

        StringBuffer questionsb = new StringBuffer();
        StringBuffer essaysb = new StringBuffer();
        // Reset from languageids, so text and options only come from languages selected now.
        lang = languageids.split(",");

        // Text of each selected language is added in row order, separated by "\n". The i == 0 test
        // looks at the row position, not at whether a row was already added.
        for (int i = 0; i < currentQuestionsData.size(); i++) {


            if (Arrays.asList(lang).contains(currentQuestionsData.get(i).languageid)) {
                if (i == 0) {

                    if (currentQuestionsData.get(i).languageid.equals("3"))
                        gujaratisb.append(currentQuestionsData.get(i).question.toString().trim());
                    else
                        questionsb.append(currentQuestionsData.get(i).question.toString().trim());

                    if (!currentQuestionsData.get(i).essay.equals(""))
                        essaysb.append(currentQuestionsData.get(i).essay.toString().trim());


                } else {
                    if (currentQuestionsData.get(i).languageid.equals("3"))
                        gujaratisb.append(currentQuestionsData.get(i).question.toString().trim());
                    else
                        questionsb.append("\n" + currentQuestionsData.get(i).question.toString().trim());


                    if (!currentQuestionsData.get(i).essay.equals(""))
                        essaysb.append("\n" + currentQuestionsData.get(i).essay.toString().trim());

                }
            }
        }
        String finalstring = questionsb + "";

        if (!gujaratisb.equals("") && gujaratisb.length() > 0) {
            finalstring = questionsb + "\n" + gujaratisb;
        }

        StringBuffer essayTextWithlineBreak = new StringBuffer();
        essayTextWithlineBreak.append(essaysb);

        int essayIndex = 0;
        int counth = 0;
        String essayTagEnd = "/>";
        // add a line break after every self-closing tag
        while (essayIndex != -1) {

            // Each "/>" in the essay gets "</br>" inserted just after it. For example "<img
            // src=a/>text" becomes "<img src=a/></br>text"; the search then continues three
            // characters further on.
            essayIndex = essayTextWithlineBreak.indexOf(essayTagEnd, essayIndex);

            if (essayIndex != -1) {

                if (essaysb.toString().contains(essayTagEnd)) {
                    Log.e("index", "" + essayIndex);
                    String lineBreak = "</br>";
                    essayTextWithlineBreak.insert(essayIndex + 2, lineBreak);

                }

                counth++;
                essayIndex += essayTagEnd.length() + 1;
            }
        }

        // The essay view is visible on every path; it holds new text only when this question has
        // an essay, otherwise the blank loaded above.
        if (essaysb != null && essaysb.toString().trim().length() > 0) {
            if (!essaysb.equals("")) {
                mGlobal.loadWebData(wvEssayTxt, "");
                mGlobal.loadWebData(wvEssayTxt, essayTextWithlineBreak.toString());
                wvEssayTxt.setVisibility(View.VISIBLE);
            } else {
                wvEssayTxt.setVisibility(View.VISIBLE);
            }
        } else {
            wvEssayTxt.setVisibility(View.VISIBLE);
        }


        StringBuffer sbFinalQuestion = new StringBuffer();

        int questionIndex = 0;
        int count = 0;


        String questionTagEnd = "/>";


        sbFinalQuestion.append(finalstring);
        // Same line-break pass for the question text, with a double break after each "/>".
        while (questionIndex != -1) {

            questionIndex = sbFinalQuestion.indexOf(questionTagEnd, questionIndex);

            if (questionIndex != -1) {

                if (finalstring.contains(questionTagEnd)) {
                    Log.e("index", "" + questionIndex);
                    String lineBreak = "</br></br>";
                    sbFinalQuestion.insert(questionIndex + 2, lineBreak);

                }

                count++;
                questionIndex += questionTagEnd.length() + 1;
            }
        }

        mGlobal.loadWebData(wvQuestionTxt, sbFinalQuestion.toString());

        // Marks and type come from the first row; rows of other languages are expected to agree.
        // currentQuestionsData must not be empty, or get(0) throws.
        textrightmarks.setText(currentQuestionsData.get(0).rightmarks.trim());
        textwrongmarks.setText(currentQuestionsData.get(0).wrongmarks.trim());

        Questiontype = Integer.parseInt(currentQuestionsData.get(0).typeofquestionid.trim());

        // A missing or zero question time falls back to the test duration.
        if (currentQuestionsData.get(0).questiontime == null || currentQuestionsData.get(0).questiontime.equals("0") || currentQuestionsData.get(0).questiontime.equals("")) {
            currentQuestionsData.get(0).questiontime = duration;
        }


        // Every answer layout is hidden, then the switch below shows the one for this type.
        linearFillTheBlanks.setVisibility(View.GONE);
        linearMatrix.setVisibility(View.GONE);
        linearquematrix.setVisibility(View.GONE);

        linearSingleChoice.setVisibility(View.GONE);
        linearMultipleChoice.setVisibility(View.GONE);


        linearTrueFalse.setVisibility(View.GONE);


        if (Questiontype != 3 || Questiontype != 4) {
            // Builds the option lists. Each of the twelve buffers joins one option across the
            // selected languages with "\n"; arrayList lists the non-empty options in
            // randomOptionId order, and mOriginalAnswers in original order.
            arrayList = new ArrayList<>();
            mOriginalAnswers = new ArrayList<>();


            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            StringBuffer sb3 = new StringBuffer();
            StringBuffer sb4 = new StringBuffer();
            StringBuffer sb5 = new StringBuffer();
            StringBuffer sb6 = new StringBuffer();
            StringBuffer sb7 = new StringBuffer();
            StringBuffer sb8 = new StringBuffer();
            StringBuffer sb9 = new StringBuffer();
            StringBuffer sb10 = new StringBuffer();
            StringBuffer sb11 = new StringBuffer();
            StringBuffer sb12 = new StringBuffer();

            StringBuffer[] sb = new StringBuffer[totalOption];
            sb[0] = sb1;
            sb[1] = sb2;
            sb[2] = sb3;
            sb[3] = sb4;
            sb[4] = sb5;
            sb[5] = sb6;
            sb[6] = sb7;
            sb[7] = sb8;
            sb[8] = sb9;
            sb[9] = sb10;
            sb[10] = sb11;
            sb[11] = sb12;

            for (int i = 0; i < currentQuestionsData.size(); i++) {

                if (Arrays.asList(lang).contains(currentQuestionsData.get(i).languageid)) {
                    if (i == 0) {

                        sb1.append(currentQuestionsData.get(i).option1);
                        sb2.append(currentQuestionsData.get(i).option2);
                        sb3.append(currentQuestionsData.get(i).option3);
                        sb4.append(currentQuestionsData.get(i).option4);
                        sb5.append(currentQuestionsData.get(i).option5);
                        sb6.append(currentQuestionsData.get(i).option6);
                        sb7.append(currentQuestionsData.get(i).option7);
                        sb8.append(currentQuestionsData.get(i).option8);
                        sb9.append(currentQuestionsData.get(i).option9);
                        sb10.append(currentQuestionsData.get(i).option10);
                        sb11.append(currentQuestionsData.get(i).option11);
                        sb12.append(currentQuestionsData.get(i).option12);

                    } else {
                        if (!currentQuestionsData.get(i).option1.equals(""))
                            sb1.append("\n" + currentQuestionsData.get(i).option1);
                        if (!currentQuestionsData.get(i).option2.equals(""))
                            sb2.append("\n" + currentQuestionsData.get(i).option2);
                        if (!currentQuestionsData.get(i).option3.equals(""))
                            sb3.append("\n" + currentQuestionsData.get(i).option3);
                        if (!currentQuestionsData.get(i).option4.equals(""))
                            sb4.append("\n" + currentQuestionsData.get(i).option4);
                        if (!currentQuestionsData.get(i).option5.equals(""))
                            sb5.append("\n" + currentQuestionsData.get(i).option5);
                        if (!currentQuestionsData.get(i).option6.equals(""))
                            sb6.append("\n" + currentQuestionsData.get(i).option6);
                        if (!currentQuestionsData.get(i).option7.equals(""))
                            sb7.append("\n" + currentQuestionsData.get(i).option7);
                        if (!currentQuestionsData.get(i).option8.equals(""))
                            sb8.append("\n" + currentQuestionsData.get(i).option8);
                        if (!currentQuestionsData.get(i).option9.equals(""))
                            sb9.append("\n" + currentQuestionsData.get(i).option9);
                        if (!currentQuestionsData.get(i).option10.equals(""))
                            sb10.append("\n" + currentQuestionsData.get(i).option10);
                        if (!currentQuestionsData.get(i).option11.equals(""))
                            sb11.append("\n" + currentQuestionsData.get(i).option11);
                        if (!currentQuestionsData.get(i).option12.equals(""))
                            sb12.append("\n" + currentQuestionsData.get(i).option12);

                    }

                }
            }

            // randomOptionId sets the display order: with ["3","1","2"] and options A, B, C,
            // arrayList becomes [C, A, B]. Empty options are skipped, so arrayList can be shorter
            // than twelve.
            for (int s = 0; s < randomOptionId.size(); s++) {

                if (randomOptionId.get(s).equals("1") && !sb[0].toString().equals("")) {
                    arrayList.add(sb[0].toString().trim());
                }


                if (randomOptionId.get(s).equals("2") && !sb[1].toString().equals("")) {
                    arrayList.add(sb[1].toString().trim());
                }

                if (randomOptionId.get(s).equals("3") && !sb[2].toString().equals("")) {
                    arrayList.add(sb[2].toString().trim());
                }

                if (randomOptionId.get(s).equals("4") && !sb[3].toString().equals("")) {
                    arrayList.add(sb[3].toString().trim());
                }


                if (randomOptionId.get(s).equals("5") && !sb[4].toString().equals("")) {
                    arrayList.add(sb[4].toString().trim());
                }

                if (randomOptionId.get(s).equals("6") && !sb[5].toString().equals("")) {
                    arrayList.add(sb[5].toString().trim());
                }


                if (randomOptionId.get(s).equals("7") && !sb[6].toString().equals("")) {
                    arrayList.add(sb[6].toString().trim());
                }

                if (randomOptionId.get(s).equals("8") && !sb[7].toString().equals("")) {
                    arrayList.add(sb[7].toString().trim());
                }

                if (randomOptionId.get(s).equals("9") && !sb[8].toString().equals("")) {
                    arrayList.add(sb[8].toString().trim());
                }

                if (randomOptionId.get(s).equals("10") && !sb[9].toString().equals("")) {
                    arrayList.add(sb[9].toString().trim());
                }

                if (randomOptionId.get(s).equals("11") && !sb[10].toString().equals("")) {
                    arrayList.add(sb[10].toString().trim());
                }

                if (randomOptionId.get(s).equals("12") && !sb[11].toString().equals("")) {
                    arrayList.add(sb[11].toString().trim());
                }

            }


            // Option k joins mOriginalAnswers only when it has text and arrayList holds at least k
            // entries. The indexOf lookups below depend on these trimmed texts matching the ones
            // in arrayList exactly.
            if (!sb[0].toString().equals("") && arrayList.size() >= 1) {
                mOriginalAnswers.add(sb[0].toString().trim());
            }

            if (!sb[1].toString().equals("") && arrayList.size() >= 2) {
                mOriginalAnswers.add(sb[1].toString().trim());
            }

            if (!sb[2].toString().equals("") && arrayList.size() >= 3) {
                mOriginalAnswers.add(sb[2].toString().trim());
            }

            if (!sb[3].toString().equals("") && arrayList.size() >= 4) {
                mOriginalAnswers.add(sb[3].toString().trim());
            }

            if (!sb[4].toString().equals("") && arrayList.size() >= 5) {
                mOriginalAnswers.add(sb[4].toString().trim());
            }

            if (!sb[5].toString().equals("") && arrayList.size() >= 6) {
                mOriginalAnswers.add(sb[5].toString().trim());
            }

            if (!sb[6].toString().equals("") && arrayList.size() >= 7) {
                mOriginalAnswers.add(sb[6].toString().trim());
            }

            if (!sb[7].toString().equals("") && arrayList.size() >= 8) {
                mOriginalAnswers.add(sb[7].toString().trim());
            }

            if (!sb[8].toString().equals("") && arrayList.size() >= 9) {
                mOriginalAnswers.add(sb[8].toString().trim());
            }

            if (!sb[9].toString().equals("") && arrayList.size() >= 10) {
                mOriginalAnswers.add(sb[9].toString().trim());
            }

            if (!sb[10].toString().equals("") && arrayList.size() >= 11) {
                mOriginalAnswers.add(sb[10].toString().trim());
            }

            if (!sb[11].toString().equals("") && arrayList.size() >= 12) {
                mOriginalAnswers.add(sb[11].toString().trim());
            }


        }

        switch (Questiontype) {
            case 1:

                final TouchyWebView tt0 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV1);
                final TouchyWebView tt2 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV2);
                final TouchyWebView tt3 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV3);
                final TouchyWebView tt4 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV4);
                final TouchyWebView tt5 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV5);
                final TouchyWebView tt6 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV6);
                final TouchyWebView tt7 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV7);
                final TouchyWebView tt8 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV8);
                final TouchyWebView tt9 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV9);
                final TouchyWebView tt10 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV10);
                final TouchyWebView tt11 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV11);
                final TouchyWebView tt12 = (TouchyWebView) rootView.findViewById(R.id.radioOptionwV12);

                // All twelve buttons and web views are hidden and unchecked, then only the slots
                // with option text are shown, each with a fresh click listener.
                rOption1.setVisibility(View.GONE);
                rOption2.setVisibility(View.GONE);
                rOption3.setVisibility(View.GONE);
                rOption4.setVisibility(View.GONE);
                rOption5.setVisibility(View.GONE);
                rOption6.setVisibility(View.GONE);
                rOption7.setVisibility(View.GONE);
                rOption8.setVisibility(View.GONE);
                rOption9.setVisibility(View.GONE);
                rOption10.setVisibility(View.GONE);
                rOption11.setVisibility(View.GONE);
                rOption12.setVisibility(View.GONE);

                rOption1.setChecked(false);
                rOption2.setChecked(false);
                rOption3.setChecked(false);
                rOption4.setChecked(false);
                rOption5.setChecked(false);
                rOption6.setChecked(false);
                rOption7.setChecked(false);
                rOption8.setChecked(false);
                rOption9.setChecked(false);
                rOption10.setChecked(false);
                rOption11.setChecked(false);
                rOption12.setChecked(false);

                tt0.setVisibility(View.GONE);
                tt2.setVisibility(View.GONE);
                tt3.setVisibility(View.GONE);
                tt4.setVisibility(View.GONE);
                tt5.setVisibility(View.GONE);
                tt6.setVisibility(View.GONE);
                tt7.setVisibility(View.GONE);
                tt8.setVisibility(View.GONE);
                tt9.setVisibility(View.GONE);
                tt10.setVisibility(View.GONE);
                tt11.setVisibility(View.GONE);
                tt12.setVisibility(View.GONE);
                linearSingleChoice.setVisibility(View.VISIBLE);
                for (int i = 0; i < totalOption; i++) {
                    // The position is captured per listener, so a tap bound during an earlier
                    // drawing is ignored once another question is shown.
                    final int currentquestionposition = currentqustionno;
                    final int position = (i + 1);
                    final int mPos = i;

                    if (i < arrayList.size()) {

                        if (!arrayList.get(i).toString().trim().equals("")) {

                            if (i == 0) {
                                rOption1.setVisibility(View.VISIBLE);
                                tt0.setVisibility(View.VISIBLE);
                                mGlobal.loadWebData(tt0, arrayList.get(i));

                                // The web view's tag holds the option's original 0-based index;
                                // the click handler adds one to get the stored number.
                                tt0.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                rOption1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt0.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 1, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 1) {
                                rOption2.setVisibility(View.VISIBLE);
                                tt2.setVisibility(View.VISIBLE);
                                mGlobal.loadWebData(tt2, arrayList.get(i));

                                tt2.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                rOption2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt2.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 2, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 2) {
                                rOption3.setVisibility(View.VISIBLE);
                                tt3.setVisibility(View.VISIBLE);
                                tt3.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));

                                mGlobal.loadWebData(tt3, arrayList.get(i));
                                rOption3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt3.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 3, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 3) {
                                rOption4.setVisibility(View.VISIBLE);
                                tt4.setVisibility(View.VISIBLE);
                                tt4.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt4, arrayList.get(i));
                                rOption4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt4.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 4, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 4) {
                                rOption5.setVisibility(View.VISIBLE);
                                tt5.setVisibility(View.VISIBLE);
                                tt5.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt5, arrayList.get(i));
                                rOption5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt5.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 5, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 5) {
                                rOption6.setVisibility(View.VISIBLE);
                                tt6.setVisibility(View.VISIBLE);
                                tt6.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt6, arrayList.get(i));
                                rOption6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt6.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 6, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 6) {
                                rOption7.setVisibility(View.VISIBLE);
                                tt7.setVisibility(View.VISIBLE);
                                tt7.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt7, arrayList.get(i));
                                rOption7.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt7.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 7, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 7) {
                                rOption8.setVisibility(View.VISIBLE);
                                tt8.setVisibility(View.VISIBLE);
                                tt8.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt8, arrayList.get(i));
                                rOption8.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt8.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 8, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 8) {
                                rOption9.setVisibility(View.VISIBLE);
                                tt9.setVisibility(View.VISIBLE);
                                tt9.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt9, arrayList.get(i));
                                rOption9.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt9.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 9, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 9) {
                                rOption10.setVisibility(View.VISIBLE);
                                tt10.setVisibility(View.VISIBLE);
                                tt10.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt10, arrayList.get(i));
                                rOption10.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt10.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 10, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 10) {
                                rOption11.setVisibility(View.VISIBLE);
                                tt11.setVisibility(View.VISIBLE);
                                tt11.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt11, arrayList.get(i));
                                rOption11.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt11.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 11, currentquestionposition, realPostion);
                                    }
                                });
                            } else if (i == 11) {
                                rOption12.setVisibility(View.VISIBLE);
                                tt12.setVisibility(View.VISIBLE);
                                tt12.setTag(mOriginalAnswers.indexOf(arrayList.get(mPos)));
                                mGlobal.loadWebData(tt12, arrayList.get(i));
                                rOption12.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object obj = tt12.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        checkSingleChoice(rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12, position, 12, currentquestionposition, realPostion);
                                    }
                                });
                            }
                        }

                    }

                }


                // Restores a saved choice. The stored number n checks the button whose web view
                // tag is n - 1. Views are found by the names radioOption1 to radioOption12 and
                // radioOptionwV1 to radioOptionwV12.
                if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {

                    // Commas are removed first, so a saved "3," is read as 3.
                    int id = Integer.parseInt(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.trim().replace(",", ""));

                    for (int i = 1; i < 13; i++) {

                        int resourceID = mainActivity.getResources().getIdentifier("radioOption" + i, "id", mainActivity.getPackageName());
                        RadioButton rOption = (RadioButton) rootView.findViewById(resourceID);

                        int resourceWvID = mainActivity.getResources().getIdentifier("radioOptionwV" + i, "id", mainActivity.getPackageName());
                        TouchyWebView rWebView = (TouchyWebView) rootView.findViewById(resourceWvID);

                        if (rWebView.getTag() != null && rWebView.getTag().toString().equals("" + (id - 1))) {
                            rOption.setChecked(true);
                        }
                    }
                }


                break;


            case 2:
                // Multiple choice is stored as comma-terminated original option numbers, for
                // example "1,3,".
                linearMultipleChoice.setVisibility(View.VISIBLE);

                String checkans[] = null;
                int originalid = Integer.parseInt(randomQuestionId.get(currentqustionno));

                if (!QUESTIONANSWERLIST.get(originalid).checked.equals("")) {
                    checkans = QUESTIONANSWERLIST.get(originalid).checked.split(",");
                }

                for (int i = 0; i < totalOption; i++) {
                    final int position = (i + 1);
                    final int currentquestionposition = currentqustionno;
                    int resourceID = getResources().getIdentifier("checkOption" + position, "id", mainActivity.getPackageName());
                    int resourceID1 = mainActivity.getResources().getIdentifier("checkOptionvW" + position, "id", getActivity().getPackageName());
                    CheckBox tt = (CheckBox) rootView.findViewById(resourceID);
                    final TouchyWebView tt1 = (TouchyWebView) rootView.findViewById(resourceID1);

                    if (i < arrayList.size()) {
                        if (!arrayList.get(i).toString().trim().equals("")) {
                            mGlobal.loadWebData(tt1, arrayList.get(i));
                            tt1.setTag(mOriginalAnswers.indexOf(arrayList.get(i)));

                            tt1.setVisibility(View.VISIBLE);
                            tt.setVisibility(View.VISIBLE);

                            // Each box is unchecked first and checked only if its original number
                            // is in the saved list, so boxes reused from the last question do not
                            // carry over.
                            tt.setChecked(false);

                            if (checkans != null && checkans.length > 0) {
                                // The tag plus one is the original option number, compared as a
                                // string with the saved parts.
                                if (Arrays.asList(checkans).contains("" + (Integer.parseInt(tt1.getTag().toString()) + 1))) {
                                    tt.setChecked(true);
                                }
                            }

                            // The listener is attached after restoring the saved ticks, so drawing
                            // the question does not rewrite the answer.
                            tt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    if (currentquestionposition == currentqustionno) {
                                        Object obj = tt1.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        changeanswer = true;
                                        if (isChecked) {
                                            // A new tick is appended, then the list is split,
                                            // sorted and joined again. For example "3," plus 1
                                            // becomes "1,3,". The sort compares strings, so "10"
                                            // sorts before "2".
                                            if (QUESTIONANSWERLIST.get(originalid).checked.equals("")) {
                                                QUESTIONANSWERLIST.get(originalid).checked = realPostion + ",";
                                            } else {
                                                QUESTIONANSWERLIST.get(originalid).checked = QUESTIONANSWERLIST.get(originalid).checked + realPostion + ",";
                                                String[] separated = QUESTIONANSWERLIST.get(originalid).checked.split(",");
                                                Arrays.sort(separated);
                                                Log.d("TAG", "Seperated" + Arrays.toString(separated));
                                                QUESTIONANSWERLIST.get(originalid).checked = convertToCommaDelimited(separated);
                                            }
                                        } else {
                                            // An untick rebuilds the list without that number. For
                                            // example "1,3," with 1 unticked becomes "3,".
                                            String[] separated = new String[0];
                                            if (QUESTIONANSWERLIST.get(originalid).checked.trim().length() > 0) {
                                                separated = QUESTIONANSWERLIST.get(originalid).checked.split(",");
                                            }
                                            QUESTIONANSWERLIST.get(originalid).checked = "";
                                            for (int i = 0; i < separated.length; i++) {
                                                int id = Integer.parseInt(separated[i].trim());
                                                Log.d("TAG", "Seperated ID" + Arrays.toString(separated));
                                                if (realPostion != id) {
                                                    if (QUESTIONANSWERLIST.get(originalid).checked.equals(",")) {
                                                        QUESTIONANSWERLIST.get(originalid).checked = id + ",";
                                                    } else {
                                                        QUESTIONANSWERLIST.get(originalid).checked = QUESTIONANSWERLIST.get(originalid).checked + id + ",";
                                                    }
                                                }
                                            }
                                        }
                                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                                            if (Global.currenttest.showsolution.equals("1")) {
                                                l_showsolution.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        tt.setVisibility(View.GONE);
                        tt1.setVisibility(View.GONE);

                    }

                }
                break;


            case 3:
                // True/false answers are stored as the strings "true" or "false".
                linearTrueFalse.setVisibility(View.VISIBLE);

                final int originalIdTrueFalse = Integer.parseInt(randomQuestionId.get(currentqustionno));
                final RadioGroup rg = (RadioGroup) QuestionView.findViewById(R.id.radiogrouptruefalse);
                final RadioButton RBTrue = (RadioButton) QuestionView.findViewById(R.id.Radiobuttontrue);
                final RadioButton RBFalse = (RadioButton) QuestionView.findViewById(R.id.Radiobuttonfalse);

                rg.clearCheck();

                String strTrue = "";
                String strFalse = "";
                StringBuilder sbTrue = new StringBuilder();
                StringBuilder sbFalse = new StringBuilder();
                // Button labels join the right and wrong words of every selected language, in
                // languageDateils order, with no separator.
                for (int i = 0; i < languageDateils.length; i++) {
                    for (int j = 0; j < lang.length; j++) {

                        if (lang[j].equals(languageDateils[i].id)) {
                            sbTrue.append(languageDateils[i].currect);
                            strTrue = sbTrue.toString();

                            sbFalse.append(languageDateils[i].wrong);
                            strFalse = sbFalse.toString();
                        }
                    }
                }

                RBTrue.setText(strTrue);
                RBFalse.setText(strFalse);

                // The saved answer is matched by substring, so any saved text containing "true"
                // checks the true button.
                if (!QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.equals("")) {
                    if (QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.toLowerCase().trim().contains("true")) {
                        rg.check(R.id.Radiobuttontrue);
                    }
                    if (QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.toLowerCase().trim().contains("false")) {
                        rg.check(R.id.Radiobuttonfalse);
                    }
                }

                // Tapping the stored choice again clears it; tapping the other one replaces it.
                RBTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeanswer = true;
                        if (QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.equals("true")) {
                            rg.clearCheck();
                            QUESTIONANSWERLIST.get(originalIdTrueFalse).checked = "";
                        } else {
                            rg.check(R.id.Radiobuttontrue);
                            QUESTIONANSWERLIST.get(originalIdTrueFalse).checked = "true";
                        }

                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            if (Global.currenttest.showsolution.equals("1")) {
                                l_showsolution.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                RBFalse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeanswer = true;
                        if (QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.trim().equals("false")) {
                            QUESTIONANSWERLIST.get(originalIdTrueFalse).checked = "";
                            rg.clearCheck();
                        } else {
                            rg.check(R.id.Radiobuttonfalse);
                            QUESTIONANSWERLIST.get(originalIdTrueFalse).checked = "false";

                        }

                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                            if (Global.currenttest.showsolution.equals("1")) {
                                l_showsolution.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                break;


            case 4:
                // Fill-in answers are stored as twelve comma-terminated fields, one per blank. For
                // example blanks "5" and "x" give "5,x,,,,,,,,,,,". A comma typed inside a blank
                // would read back as an extra field when the answer is split on commas.
                linearFillTheBlanks.setVisibility(View.VISIBLE);
                final StringBuffer[] ans = new StringBuffer[totalOption];

                String[] filledanswer = null;
                final int originalIdFilliBlanks = Integer.parseInt(randomQuestionId.get(currentqustionno));

                // Saved text is restored only when the question is flagged as answered.
                if (QUESTIONANSWERLIST.get(originalIdFilliBlanks).answer && !QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked.equals("")) {
                    filledanswer = QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked.split(",");
                }

                for (int i = 0; i < totalOption; i++) {

                    int resourceID = getResources().getIdentifier("EtOption" + (i + 1), "id", getActivity().getPackageName());

                    // Blanks and their rows are found in the activity by the names EtOption1 to
                    // EtOption12 and llfillblank1 to llfillblank12. Each is cleared and hidden
                    // before the blanks with option text are shown.
                    EditText tt = (EditText) getActivity().findViewById(resourceID);
                    tt.setText("");
                    tt.setVisibility(View.GONE);


                    int resourcelinearID = getResources().getIdentifier("llfillblank" + (i + 1), "id", getActivity().getPackageName());
                    LinearLayout LL = (LinearLayout) getActivity().findViewById(resourcelinearID);
                    LL.setVisibility(View.GONE);

                    if (i < arrayList.size()) {


                        if (!arrayList.get(i).equals("")) {

                            if (filledanswer != null) {
                                if (filledanswer.length > i) {
                                    if (!filledanswer[i].equals("")) {
                                        tt.setText(filledanswer[i].toString());
                                    }
                                    // Prefilled from the saved answer, so blanks left untouched
                                    // keep their text when the answer string is rebuilt.
                                    ans[i] = new StringBuffer(filledanswer[i]);
                                }
                            }

                            tt.setVisibility(View.VISIBLE);
                            LL.setVisibility(View.VISIBLE);

                            final int currentquestionposition = currentqustionno;
                            // et ends up as the last visible blank. setColor and QuestionMenu use
                            // it for focus.
                            et = tt;
                            tt.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    // Watchers from an earlier drawing stay attached to the reused
                                    // edit texts; this check ignores their changes once another
                                    // question is shown.
                                    if (currentquestionposition == currentqustionno) {

                                        changeanswer = true;

                                        switch (tt.getId()) {
                                            case R.id.EtOption1:
                                                ans[0] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption2:
                                                ans[1] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption3:
                                                ans[2] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption4:
                                                ans[3] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption5:
                                                ans[4] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption6:
                                                ans[5] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption7:
                                                ans[6] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption8:
                                                ans[7] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption9:
                                                ans[8] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption10:
                                                ans[9] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption11:
                                                ans[10] = new StringBuffer(tt.getText().toString());
                                                break;
                                            case R.id.EtOption12:
                                                ans[11] = new StringBuffer(tt.getText().toString());
                                                break;
                                            default:
                                                break;

                                        }

                                        // All twelve slots are written in order, with an empty
                                        // slot still adding its comma, so positions in the string
                                        // always match blank numbers.
                                        StringBuffer result = new StringBuffer();
                                        for (int i = 0; i < ans.length; i++) {
                                            if (ans[i] != null) {
                                                if (ans[i].toString().trim().equals("")) {

                                                }
                                                result.append(ans[i] + ","); // Put comma between them

                                            } else {
                                                result.append(",");
                                            }

                                        }
                                        QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked = result.toString();

                                        // Twelve commas alone means every blank is empty, so the
                                        // answer and its flag are cleared.
                                        if (QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked.equals(",,,,,,,,,,,,")) {

                                            QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked = "";

                                            QUESTIONANSWERLIST.get(originalIdFilliBlanks).answer = false;
                                        }

                                        if (!QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked.trim().equals("")) {

                                            QUESTIONANSWERLIST.get(originalIdFilliBlanks).answer = true;
                                        }

                                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
                                            if (Global.currenttest.showsolution.equals("1")) {
                                                l_showsolution.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }
                                }
                            });


                        }
                    }
                }

                break;


            case 5:
                // Matrix questions finish asynchronously: GetMatrix fetches this question's
                // options, and its response builds the grid by the Questiontype current at that
                // time.
                linearquematrix.setVisibility(View.VISIBLE);
                linearMatrix.setVisibility(View.VISIBLE);
                matrixanswerid = currentQuestionsData.get(0).matrixanswerid;
                GetMatrix();
                break;


            case 6:
                linearquematrix.setVisibility(View.VISIBLE);
                linearMatrix.setVisibility(View.VISIBLE);
                matrixanswerid = currentQuestionsData.get(0).matrixanswerid;
                GetMatrix();


                break;
        }
    }

    //-------------------------------------------------


    public void onAttach(Activity activity) {
        // Runs before onCreateView, so mainActivity is available there. It saves the activity
        // title for onDetach and wires the activity's finish button to this test.
        mainActivity = (MainActivity) activity;

        oldTitle = mainActivity.getSetTitle();
        mainActivity.finish.setVisibility(View.VISIBLE);
        mainActivity.finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing follows the same compulsory-answer rule as navigation, then asks for
                // confirmation.
                boolean allownext = true;
                if (changeanswer) {
                    setColor();
                }
                if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                    allownext = QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).answer;
                }
                if (allownext)
                    Finishtest();
                else {
                    Toast.makeText(getActivity().getApplicationContext(), "Attempt question is compulsory!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        super.onAttach(activity);
    }

    /**
     * Hides the finish button and restores the title. Setting onlinetest to false makes any timer
     * still running cancel itself on its next tick; both timers are also cancelled directly.
     */
    public void onDetach() {
        mainActivity.finish.setVisibility(View.GONE);
        Global.onlinetest = false;
        mainActivity.setTitle(oldTitle);
        if (countdowntimertotal != null)
            countdowntimertotal.cancel();
        if (quecountdowntimertotal != null)
            quecountdowntimertotal.cancel();
        super.onDetach();
    }

    /**
     * Back only shows the confirmation dialog of Finish; the test keeps running either way.
     */
    public void onBackPressed() {
        Finish();
    }

    /**
     * Clears the saved test id and switches the window back out of full screen.
     */
    public void onDestroy() {

        SharedPreferences.Editor editor = Global.sharedPreferences.edit();
        editor.putString(Constant.TestID, "");
        editor.commit();

        mainActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onDestroy();
    }

    private void ResumeTest() {
        // Asks the server for saved progress; the response decides between resuming and a fresh
        // start.
        getPauseTestAnswer();
    }

    public void Finish() {

        // Confirming only shows an "Exam Finish" message; the test state is not changed here.
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure to want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Toast.makeText(getActivity(), "Exam Finish", Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton(android.R.string.no, null).show();

    }

    //---------showquestion5--------------------------------------

    // Builds the matrix-match question: a table of options and choices, then one radio row per option.
    public void showquestion5() {
        // Each drawing clears linearMatrix and adds a new table and radio rows, so old rows do not
        // pile up.
        linearMatrix.removeAllViews();
        // create a table
        final TableLayout tableLayout = new TableLayout(getActivity());
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(layoutParams);
        tableLayout.setStretchAllColumns(true);
        linearMatrix.addView(tableLayout);
        final int originalId = Integer.parseInt(randomQuestionId.get(currentqustionno));
        List<String> arrayList2 = new ArrayList<String>();
        // Each of the twelve choice columns joins that choice across the matrix rows of the
        // selected languages, separated by "\n".
        StringBuffer[] sb2 = new StringBuffer[totalOption];
        sb2[0] = new StringBuffer();
        sb2[1] = new StringBuffer();
        sb2[2] = new StringBuffer();
        sb2[3] = new StringBuffer();
        sb2[4] = new StringBuffer();
        sb2[5] = new StringBuffer();
        sb2[6] = new StringBuffer();
        sb2[7] = new StringBuffer();
        sb2[8] = new StringBuffer();
        sb2[9] = new StringBuffer();
        sb2[10] = new StringBuffer();
        sb2[11] = new StringBuffer();

        for (int i = 0; i < MATRIXOPTIONS.size(); i++) {
            if (i == 0) {
                sb2[0].append(MATRIXOPTIONS.get(i).choice1);
                sb2[1].append(MATRIXOPTIONS.get(i).choice2);
                sb2[2].append(MATRIXOPTIONS.get(i).choice3);
                sb2[3].append(MATRIXOPTIONS.get(i).choice4);
                sb2[4].append(MATRIXOPTIONS.get(i).choice5);
                sb2[5].append(MATRIXOPTIONS.get(i).choice6);
                sb2[6].append(MATRIXOPTIONS.get(i).choice7);
                sb2[7].append(MATRIXOPTIONS.get(i).choice8);
                sb2[8].append(MATRIXOPTIONS.get(i).choice9);
                sb2[9].append(MATRIXOPTIONS.get(i).choice10);
                sb2[10].append(MATRIXOPTIONS.get(i).choice11);
                sb2[11].append(MATRIXOPTIONS.get(i).choice12);
            } else {
                if (!MATRIXOPTIONS.get(i).choice1.equals("")) {
                    sb2[0].append("\n" + MATRIXOPTIONS.get(i).choice1);
                }
                if (!MATRIXOPTIONS.get(i).choice2.equals("")) {
                    sb2[1].append("\n" + MATRIXOPTIONS.get(i).choice2);
                }
                if (!MATRIXOPTIONS.get(i).choice3.equals("")) {
                    sb2[2].append("\n" + MATRIXOPTIONS.get(i).choice3);
                }
                if (!MATRIXOPTIONS.get(i).choice4.equals("")) {
                    sb2[3].append("\n" + MATRIXOPTIONS.get(i).choice4);
                }
                if (!MATRIXOPTIONS.get(i).choice5.equals("")) {
                    sb2[4].append("\n" + MATRIXOPTIONS.get(i).choice5);
                }
                if (!MATRIXOPTIONS.get(i).choice6.equals("")) {
                    sb2[5].append("\n" + MATRIXOPTIONS.get(i).choice6);
                }
                if (!MATRIXOPTIONS.get(i).choice7.equals("")) {
                    sb2[6].append("\n" + MATRIXOPTIONS.get(i).choice7);
                }
                if (!MATRIXOPTIONS.get(i).choice8.equals("")) {
                    sb2[7].append("\n" + MATRIXOPTIONS.get(i).choice8);
                }
                if (!MATRIXOPTIONS.get(i).choice9.equals("")) {
                    sb2[8].append("\n" + MATRIXOPTIONS.get(i).choice9);
                }
                if (!MATRIXOPTIONS.get(i).choice10.equals("")) {
                    sb2[9].append("\n" + MATRIXOPTIONS.get(i).choice10);
                }
                if (!MATRIXOPTIONS.get(i).choice11.equals("")) {
                    sb2[10].append("\n" + MATRIXOPTIONS.get(i).choice11);
                }
                if (!MATRIXOPTIONS.get(i).choice12.equals("")) {
                    sb2[11].append("\n" + MATRIXOPTIONS.get(i).choice12);
                }
            }
        }

        // Only non-empty columns are kept, so a gap in the choices shifts the later columns down
        // by one index.
        if (!sb2[0].toString().equals("")) {
            arrayList2.add(sb2[0].toString());
        }
        if (!sb2[1].toString().equals("")) {
            arrayList2.add(sb2[1].toString());
        }
        if (!sb2[2].toString().equals("")) {
            arrayList2.add(sb2[2].toString());
        }
        if (!sb2[3].toString().equals("")) {
            arrayList2.add(sb2[3].toString());
        }
        if (!sb2[4].toString().equals("")) {
            arrayList2.add(sb2[4].toString());
        }
        if (!sb2[5].toString().equals("")) {
            arrayList2.add(sb2[5].toString());
        }
        if (!sb2[6].toString().equals("")) {
            arrayList2.add(sb2[6].toString());
        }
        if (!sb2[7].toString().equals("")) {
            arrayList2.add(sb2[7].toString());
        }
        if (!sb2[8].toString().equals("")) {
            arrayList2.add(sb2[8].toString());
        }
        if (!sb2[9].toString().equals("")) {
            arrayList2.add(sb2[9].toString());
        }
        if (!sb2[10].toString().equals("")) {
            arrayList2.add(sb2[10].toString());
        }
        if (!sb2[11].toString().equals("")) {
            arrayList2.add(sb2[11].toString());
        }

        final int list2lenth = arrayList2.size();

        // One row per shown option and one column per kept choice. Saved "row-column," pairs mark
        // cells: "1-2,3-1," sets [0][1] and [2][0].
        final boolean[][] matrixans = new boolean[arrayList.size()][arrayList2.size()];


        // Restored only when the question is flagged as answered.
        if (QUESTIONANSWERLIST.get(originalId).answer && !QUESTIONANSWERLIST.get(originalId).checked.equals("")) {
            String[] answerlist = QUESTIONANSWERLIST.get(originalId).checked.split(",");
            for (int i = 0; i < answerlist.length; i++) {
                String[] answersublist = answerlist[i].split("-");
                matrixans[Integer.parseInt(answersublist[0]) - 1][Integer.parseInt(answersublist[1]) - 1] = true;
            }
        }

        //-------------Heading

        // create a new table row
        final TableRow tableRow0 = new TableRow(getActivity());
        TableLayout.LayoutParams layoutParams0 = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableRow0.setLayoutParams(layoutParams0);
        tableLayout.addView(tableRow0);

        // create a new textview
        final TextView textView1 = new TextView(getActivity());
        TableRow.LayoutParams layoutParams02 = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1);

        // set layout to textview
        textView1.setLayoutParams(layoutParams02);

        // set text to textview
        textView1.setText("Options");

        textView1.setGravity(Gravity.CENTER);

        // add background in textview
        textView1.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));

        int pad = getActivity().getResources().getDimensionPixelSize(R.dimen.five);
        textView1.setPadding(pad, pad, pad, pad);

        // create a new textview
        final TextView textView2 = new TextView(getActivity());
        TableRow.LayoutParams layoutParams03 = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1);

        // this will set allowable margin of the textview
        layoutParams03.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);
        // set layout to textview
        textView2.setLayoutParams(layoutParams03);

        int pad2 = getActivity().getResources().getDimensionPixelSize(R.dimen.five);
        textView2.setText("Choice");

        textView2.setGravity(Gravity.CENTER);

        // add background in textview
        textView2.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));
        textView2.setPadding(pad2, pad2, pad2, pad2);

        textView1.setTextColor(mainActivity.getResources().getColor(R.color.white));
        textView2.setTextColor(mainActivity.getResources().getColor(R.color.white));

        tableRow0.addView(textView1);
        tableRow0.addView(textView2);

        // Builds one table row per option slot and hides the static textquestion view of that
        // slot. Rows past the options and choices get hidden cells.
        for (int i = 0; i < totalOption; i++) {

            int resourceID = getResources().getIdentifier("textquestion" + (i + 1), "id", getActivity().getPackageName());

            // create a new table row
            final TableRow tableRow = new TableRow(getActivity());
            TableLayout.LayoutParams layoutParams3 = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams3);
            tableLayout.addView(tableRow);

            final TouchyWebView tt = (TouchyWebView) getActivity().findViewById(resourceID);
            tt.setVisibility(View.GONE);
            // create a new web view
            final TouchyWebView wvOption = new TouchyWebView(getActivity());
            TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 1);

            // set layout to web view
            wvOption.setLayoutParams(layoutParams1);
            // add padding in web view
            int pad3 = getActivity().getResources().getDimensionPixelSize(R.dimen.five);
            wvOption.setPadding(pad3, pad3, pad3, pad3);
            // create a new web view
            final TouchyWebView wvChoice = new TouchyWebView(getActivity());
            TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 1);
            // this will set allowable margin of the web view
            layoutParams2.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);
            // set layout to web view
            wvChoice.setLayoutParams(layoutParams2);
            // add padding in web view
            int pad4 = getActivity().getResources().getDimensionPixelSize(R.dimen.five);
            wvChoice.setPadding(pad4, pad4, pad4, pad4);

            // add both web views to the table row
            tableRow.addView(wvOption);
            tableRow.addView(wvChoice);


            //---------------Question----------------
            if (i < arrayList.size()) {
                if (!arrayList.get(i).equals("")) {
                    // Options are labelled by letter from 'A': i = 0 gives 'A', i = 2 gives 'C'.
                    int allfa = i + 65;
                    if (i == 0) {
                        if (arrayList.get(i).contains("<img")) {
                            loadWebData(wvOption, Character.toString((char) allfa) + " : " + arrayList.get(i));
                            wvOption.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        } else {
                            loadWebData(wvOption, Character.toString((char) allfa) + " : " + arrayList.get(i).toString().trim());
                            wvOption.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        }
                    } else {
                        if (arrayList.get(i).contains("<img")) {
                            loadWebData(wvOption, Character.toString((char) allfa) + " : " + arrayList.get(i));
                            wvOption.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        } else {
                            loadWebData(wvOption, Character.toString((char) allfa) + " : " + arrayList.get(i).toString().trim());
                            wvOption.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        }
                    }
                    wvOption.setVisibility(View.VISIBLE);
                }


            } else {
                wvOption.setVisibility(View.GONE);
            }

            //--------Answer------------------
            if (i < arrayList2.size()) {
                if (arrayList2.get(i).equals("")) {
                    wvChoice.setVisibility(View.GONE);
                } else {

                    // Choices are labelled from 'P': i = 0 gives 'P'. At i = 11 the code would be
                    // 91, which is not a letter, so "AA" is used instead.
                    int allfa = i + 80;

                    if (i == 0) {
                        if (arrayList2.get(i).contains("<img")) {
                            loadWebData(wvChoice, "" + (allfa == 91 ? "AA" : Character.toString((char) allfa))
                                    + " : " + arrayList2.get(i));
                            wvChoice.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        } else {
                            loadWebData(wvChoice, " " + (allfa == 91 ? "AA" : Character.toString((char) allfa))
                                    + " : " + arrayList2.get(i).toString().trim());
                            wvChoice.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        }

                    } else {
                        if (arrayList2.get(i).contains("<img")) {
                            loadWebData(wvChoice, (allfa == 91 ? "AA" : Character.toString((char) allfa))
                                    + " : " + arrayList2.get(i));
                            wvChoice.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        } else {
                            loadWebData(wvChoice, (allfa == 91 ? "AA" : Character.toString((char) allfa))
                                    + " : " + arrayList2.get(i).toString().trim());
                            wvChoice.setBackgroundColor(getActivity().getResources().getColor(R.color.tableBg));
                        }
                    }

                    wvChoice.setVisibility(View.VISIBLE);
                }
            } else {
                wvChoice.setVisibility(View.GONE);
            }

        }

        // One inflated row of twelve radio buttons per option, found by the names radioOptions1 to
        // radioOptions12. Only rows for shown options are added to the layout.
        for (int i = 0; i < totalOption; i++) {
            int resourceID = getResources().getIdentifier("textans" + (i + 1), "id", getActivity().getPackageName());
            TouchyWebView tt = (TouchyWebView) mainActivity.findViewById(resourceID);
            tt.setVisibility(View.GONE);
            final int position = i + 1;

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Activity.LAYOUT_INFLATER_SERVICE);
            final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.test_multiple_radio_item,
                    null);
            final RadioGroup rg = (RadioGroup) layout.findViewById(R.id.radiogroupsinglechoice);

            for (int j = 0; j < totalOption; j++) {
                int radioresourceID = getResources().getIdentifier("radioOptions" + (j + 1), "id", getActivity().getPackageName());
                final RadioButton rb = (RadioButton) layout.findViewById(radioresourceID);
                final int jpositon = j + 1;
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeanswer = true;
                        // Tapping a chosen cell clears it. Tapping another cell clears the rest of
                        // that row and selects it, so each option row holds at most one choice.
                        if (matrixans[position - 1][jpositon - 1]) {
                            rg.clearCheck();
                            rb.setChecked(false);
                            matrixans[position - 1][jpositon - 1] = false;
                        } else {
                            for (int m = 0; m < list2lenth; m++) {
                                matrixans[position - 1][m] = false;
                            }
                            matrixans[position - 1][jpositon - 1] = true;
                            rb.setChecked(true);
                        }

                        QUESTIONANSWERLIST.get(originalId).checked = "";
                        // The answer string is rebuilt from the whole grid in row-major order. For
                        // example, cells [0][1] and [1][0] give "1-2,2-1,".
                        for (int m = 0; m < arrayList.size(); m++) {
                            for (int n = 0; n < list2lenth; n++) {
                                if (matrixans[m][n]) {
                                    if (QUESTIONANSWERLIST.get(originalId).checked.equals("")) {
                                        QUESTIONANSWERLIST.get(originalId).checked = (m + 1) + "-" + (n + 1) + ",";
                                    } else {
                                        QUESTIONANSWERLIST.get(originalId).checked = QUESTIONANSWERLIST.get(originalId).checked + (m + 1) + "-" + (n + 1) + ",";
                                    }
                                }
                            }
                        }

                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")
                                && Global.currenttest.showsolution.equals("1")) {
                            l_showsolution.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // Saved cells are checked, and buttons beyond the available choices are hidden.
                if (i < arrayList.size()) {
                    if (j < arrayList2.size()) {
                        if (matrixans[i][j]) {
                            rg.check(radioresourceID);
                        }
                    } else {
                        rb.setVisibility(View.GONE);
                    }
                }

            }

            // The row label uses the same letter as the option in the table above.
            if (i < arrayList.size()) {
                TextView tv = (TextView) layout.findViewById(R.id.queid);
                int allfa = i + 65;
                tv.setText(" " + Character.toString((char) allfa) + ". ");
                tv.setTextColor(mainActivity.getResources().getColor(R.color.PackageBg));
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, 10, 0, 0);
                    layout.setLayoutParams(params);
                }
                linearMatrix.addView(layout);
            }

        }
    }

    /**
     * Appends a comma after every element: ["1","3"] gives "1,3,". A null or empty array gives "".
     */
    public static String convertToCommaDelimited(String[] list) {
        StringBuffer ret = new StringBuffer("");
        for (int i = 0; list != null && i < list.length; i++) {
            ret.append(list[i] + ",");
        }

        return ret.toString();
    }

    /**
     * Asks for confirmation; only "yes" gathers and submits the answers.
     */
    private void Finishtest() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure to want to Finish?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getAllAnswer();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * Builds the final submission. It takes QUESTIONANSWERLIST.size() / arrayLang.length entries,
     * one per question when every question has a row in each language (40 entries over 2 languages
     * give 20). For each it adds time taken, id, answer and marks, and it sums the marks of
     * unanswered questions. The payload is sent only when the test and student ids are known and a
     * connection is available.
     */
    public void getAllAnswer() {

        try {
            // Answer flags are refreshed first, since the unattempted list below depends on them.
            if (changeanswer)
                setColor();

            boolean isSaved = false;
            JSONArray jsona = new JSONArray();
            StringBuffer sbunattempt = null;
            Float unattemptmark = 0f;
            for (int i = 0; i < QUESTIONANSWERLIST.size() / arrayLang.length; i++) {
                Long questiontimecalc = 0L;
                // Time on a question is the sum of its visits: two visits of 30000 and 15000 ms
                // give "00:00:45".
                for (int t = 0; t < ConsumeQuestiontime.size(); t++) {

                    if (ConsumeQuestiontime.get(t).id.equals(QUESTIONANSWERLIST.get(i).question.questionid)) {
                        questiontimecalc = questiontimecalc + (ConsumeQuestiontime.get(t).starttime - ConsumeQuestiontime.get(t).endtime);
                    }
                }
                isSaved = true;
                JSONObject jo = new JSONObject();
                jo.put("takentime", getTimestring(questiontimecalc));
                jo.put("id", QUESTIONANSWERLIST.get(i).question.questionid);
                Log.d("TAG", "Question id for submit = " + QUESTIONANSWERLIST.get(i).question.questionid);

                // Non-empty answers get a trailing comma unless they already end in one or the
                // question is true/false. For example single choice "2" is sent as "2,", while
                // "true" stays as it is.
                if (!QUESTIONANSWERLIST.get(i).checked.trim().equals("")) {
                    if (QUESTIONANSWERLIST.get(i).checked.trim().endsWith(",") || QUESTIONANSWERLIST.get(i).question.typeofquestionid.equals("3")) {
                        jo.put("answer", QUESTIONANSWERLIST.get(i).checked);
                    } else {
                        jo.put("answer", QUESTIONANSWERLIST.get(i).checked + ",");
                    }
                } else {
                    jo.put("answer", QUESTIONANSWERLIST.get(i).checked);
                }
                Log.d("TAG", "Answer Submit = " + QUESTIONANSWERLIST.get(i).checked);
                jo.put("rightmarks", QUESTIONANSWERLIST.get(i).question.rightmarks);
                jo.put("wrongmarks", QUESTIONANSWERLIST.get(i).question.wrongmarks);

                jsona.put(jo);
                // Unanswered questions are listed by id, and their right marks summed: marks "4"
                // and "2" give "6.0".
                if (!QUESTIONANSWERLIST.get(i).answer) {
                    if (sbunattempt == null) {
                        sbunattempt = new StringBuffer(QUESTIONANSWERLIST.get(i).question.questionid);
                    } else {
                        sbunattempt.append("," + QUESTIONANSWERLIST.get(i).question.questionid);
                    }
                    unattemptmark = unattemptmark + Float.parseFloat(QUESTIONANSWERLIST.get(i).question.rightmarks);
                }
            }

            if (isSaved && testid != null && Global.StudentID != null && !Global.StudentID.equals("")) {
                answerall = new JSONObject();
                answerall.put("allanswer", jsona);
                answerall.put("testid", testid);
                answerall.put("totalquestion", totalquestions);
                answerall.put("totalmarks", totalmarks);
                answerall.put("studentid", Global.StudentID);

                if (sbunattempt == null) {
                    answerall.put("leftquestions", "");
                } else {
                    answerall.put("leftquestions", sbunattempt.toString().trim());
                }
                answerall.put("leftquestionsmarks", "" + unattemptmark);
                // Time taken is the full length minus what is left: 3600000 - 600000 ms gives
                // "00:50:00".
                answerall.put("timetaken", getTimestring(totaltime - remainingtime));
                JSONObject finished = new JSONObject();
                finished.put("finished", "true");
                Log.d("isSaved", finished.toString());

                // Without a connection nothing is sent, and the test stays open.
                if (Global.ConnectionDetector.isInternetAvailble()) {
                    Global.onlinetest = false;

                    SubmitAnswer();
                }


            } else {
                // Without test or student ids the fragment is closed without sending.
                Global.onlinetest = false;
                mainActivity.removeCurrentFragment();

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a matrix question where any number of cells per option may be ticked. The table is
     * added to linearMatrix first, so it appears above the check rows even though its rows are
     * filled after them. Answers use the same "row-column," form as showquestion5.
     */
    public void showquestion6() {

        linearMatrix.removeAllViews();

        final TableLayout tableLayout = new TableLayout(getActivity());
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(params);
        tableLayout.setStretchAllColumns(true);
        linearMatrix.addView(tableLayout);

        final int originalId = Integer.parseInt(randomQuestionId.get(currentqustionno));

        // Column texts of the matrix: each choice collects its lines from all matrix option rows
        List<String> arrayList2 = new ArrayList<>();
        StringBuffer sb2[] = new StringBuffer[totalOption];
        sb2[0] = new StringBuffer();
        sb2[1] = new StringBuffer();
        sb2[2] = new StringBuffer();
        sb2[3] = new StringBuffer();
        sb2[4] = new StringBuffer();
        sb2[5] = new StringBuffer();
        sb2[6] = new StringBuffer();
        sb2[7] = new StringBuffer();
        sb2[8] = new StringBuffer();
        sb2[9] = new StringBuffer();
        sb2[10] = new StringBuffer();
        sb2[11] = new StringBuffer();

        // The first matrix row replaces each buffer instead of appending; later rows add non-empty
        // choices on new lines.
        for (int i = 0; i < MATRIXOPTIONS.size(); i++) {
            if (i == 0) {
                sb2[0] = new StringBuffer(MATRIXOPTIONS.get(i).choice1);
                sb2[1] = new StringBuffer(MATRIXOPTIONS.get(i).choice2);
                sb2[2] = new StringBuffer(MATRIXOPTIONS.get(i).choice3);
                sb2[3] = new StringBuffer(MATRIXOPTIONS.get(i).choice4);
                sb2[4] = new StringBuffer(MATRIXOPTIONS.get(i).choice5);
                sb2[5] = new StringBuffer(MATRIXOPTIONS.get(i).choice6);
                sb2[6] = new StringBuffer(MATRIXOPTIONS.get(i).choice7);
                sb2[7] = new StringBuffer(MATRIXOPTIONS.get(i).choice8);
                sb2[8] = new StringBuffer(MATRIXOPTIONS.get(i).choice9);
                sb2[9] = new StringBuffer(MATRIXOPTIONS.get(i).choice10);
                sb2[10] = new StringBuffer(MATRIXOPTIONS.get(i).choice11);
                sb2[11] = new StringBuffer(MATRIXOPTIONS.get(i).choice12);

            } else {
                if (!MATRIXOPTIONS.get(i).choice1.equals("")) {
                    sb2[0].append("\n" + MATRIXOPTIONS.get(i).choice1);
                }

                if (!MATRIXOPTIONS.get(i).choice2.equals("")) {
                    sb2[1].append("\n" + MATRIXOPTIONS.get(i).choice2);
                }
                if (!MATRIXOPTIONS.get(i).choice3.equals("")) {
                    sb2[2].append("\n" + MATRIXOPTIONS.get(i).choice3);
                }
                if (!MATRIXOPTIONS.get(i).choice4.equals("")) {
                    sb2[3].append("\n" + MATRIXOPTIONS.get(i).choice4);
                }
                if (!MATRIXOPTIONS.get(i).choice5.equals("")) {
                    sb2[4].append("\n" + MATRIXOPTIONS.get(i).choice5);
                }
                if (!MATRIXOPTIONS.get(i).choice6.equals("")) {
                    sb2[5].append("\n" + MATRIXOPTIONS.get(i).choice6);
                }
                if (!MATRIXOPTIONS.get(i).choice7.equals("")) {
                    sb2[6].append("\n" + MATRIXOPTIONS.get(i).choice7);
                }
                if (!MATRIXOPTIONS.get(i).choice8.equals("")) {
                    sb2[7].append("\n" + MATRIXOPTIONS.get(i).choice8);
                }
                if (!MATRIXOPTIONS.get(i).choice9.equals("")) {
                    sb2[8].append("\n" + MATRIXOPTIONS.get(i).choice9);
                }
                if (!MATRIXOPTIONS.get(i).choice10.equals("")) {
                    sb2[9].append("\n" + MATRIXOPTIONS.get(i).choice10);
                }
                if (!MATRIXOPTIONS.get(i).choice11.equals("")) {
                    sb2[10].append("\n" + MATRIXOPTIONS.get(i).choice11);
                }
                if (!MATRIXOPTIONS.get(i).choice12.equals("")) {
                    sb2[11].append("\n" + MATRIXOPTIONS.get(i).choice12);
                }
            }

        }
        if (!sb2[0].toString().equals("")) {
            arrayList2.add(sb2[0].toString());
        }

        if (!sb2[1].toString().equals("")) {
            arrayList2.add(sb2[1].toString());
        }
        if (!sb2[2].toString().equals("")) {
            arrayList2.add(sb2[2].toString());
        }
        if (!sb2[3].toString().equals("")) {
            arrayList2.add(sb2[3].toString());
        }
        if (!sb2[4].toString().equals("")) {
            arrayList2.add(sb2[4].toString());
        }
        if (!sb2[5].toString().equals("")) {
            arrayList2.add(sb2[5].toString());
        }
        if (!sb2[6].toString().equals("")) {
            arrayList2.add(sb2[6].toString());
        }
        if (!sb2[7].toString().equals("")) {
            arrayList2.add(sb2[7].toString());
        }
        if (!sb2[8].toString().equals("")) {
            arrayList2.add(sb2[8].toString());
        }
        if (!sb2[9].toString().equals("")) {
            arrayList2.add(sb2[9].toString());
        }
        if (!sb2[10].toString().equals("")) {
            arrayList2.add(sb2[10].toString());
        }
        if (!sb2[11].toString().equals("")) {
            arrayList2.add(sb2[11].toString());
        }

        int list2lenth = arrayList2.size();

        boolean[][] matrixans = new boolean[arrayList.size()][arrayList2.size()];

        // Saved answer has the form "row-column," for every checked cell
        if (!QUESTIONANSWERLIST.get(originalId).checked.equals("")) {
            String[] answerlist = QUESTIONANSWERLIST.get(originalId).checked.split(",");
            for (int i = 0; i < answerlist.length; i++) {
                String[] answersublist = answerlist[i].split("-");
                matrixans[Integer.parseInt(answersublist[0]) - 1][Integer
                        .parseInt(answersublist[1]) - 1] = true;
            }
        }

        // One inflated row of twelve check boxes per option, found by the names checkOptions1 to
        // checkOptions12. The static textans view of each slot is hidden.
        for (int i = 0; i < totalOption; i++) {
            int resourceID = getResources().getIdentifier(
                    "textans" + (i + 1), "id",
                    getActivity().getPackageName());

            TouchyWebView tt2 = (TouchyWebView) getActivity().findViewById(resourceID);
            tt2.setVisibility(View.GONE);

            final int iposition = i;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.test_multiple_check_item, null);

            for (int j = 0; j < totalOption; j++) {
                final int jposition = j;
                int checkresourceID = getResources().getIdentifier(
                        "checkOptions" + (j + 1), "id",
                        getActivity().getPackageName());
                final CheckBox cb = (CheckBox) layout.findViewById(checkresourceID);

                if (i < arrayList.size()) {
                    if (j < arrayList2.size()) {
                        // Saved ticks are set before the listener is attached, so restoring them
                        // does not rewrite the answer.
                        if (matrixans[i][j]) {
                            cb.setChecked(true);
                        }


                        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {
                                changeanswer = true;

                                // Both branches update the tapped cell and rebuild the whole
                                // answer string in row-major order, so the stored text always
                                // matches the grid.
                                if (isChecked) {
                                    matrixans[iposition][jposition] = true;
                                    QUESTIONANSWERLIST.get(originalId).checked = "";

                                    for (int m = 0; m < arrayList.size(); m++) {
                                        for (int n = 0; n < list2lenth; n++) {
                                            if (matrixans[m][n]) {
                                                if (QUESTIONANSWERLIST.get(originalId).checked
                                                        .equals("")) {
                                                    QUESTIONANSWERLIST.get(originalId).checked += (m + 1)
                                                            + "-"
                                                            + (n + 1)
                                                            + ",";
                                                } else {
                                                    QUESTIONANSWERLIST.get(originalId).checked += (m + 1)
                                                            + "-"
                                                            + (n + 1)
                                                            + ",";

                                                }
                                            }
                                        }
                                    }

                                } else {
                                    matrixans[iposition][jposition] = false;
                                    QUESTIONANSWERLIST.get(originalId).checked = "";
                                    for (int m = 0; m < arrayList.size(); m++) {
                                        for (int n = 0; n < list2lenth; n++) {
                                            if (matrixans[m][n]) {
                                                if (QUESTIONANSWERLIST.get(originalId).checked
                                                        .equals("")) {
                                                    QUESTIONANSWERLIST.get(originalId).checked += (m + 1)
                                                            + "-"
                                                            + (n + 1)
                                                            + ",";
                                                } else {
                                                    QUESTIONANSWERLIST.get(originalId).checked += (m + 1)
                                                            + "-"
                                                            + (n + 1)
                                                            + ",";

                                                }
                                            }
                                        }
                                    }

                                }

                                if (!QUESTIONANSWERLIST.get(Integer
                                        .parseInt(randomQuestionId
                                                .get(currentqustionno))).checked
                                        .equals("")) {
                                    if (Global.currenttest.showsolution
                                            .equals("1")) {
                                        l_showsolution
                                                .setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        });
                    } else {
                        cb.setVisibility(View.GONE);
                    }
                }
            }

            if (i < arrayList.size()) {
                final TextView tvanswer = (TextView) layout.findViewById(R.id.queidcheck);
                int allfa = 65 + i;
                tvanswer.setText(" " + Character.toString((char) allfa) + ". ");
                tvanswer.setTextColor(mainActivity.getResources().getColor(R.color.PackageBg));
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 10, 0, 0);
                    layout.setLayoutParams(layoutParams);
                }

                linearMatrix.addView(layout);
            }
        }

        // Header row with the two column titles, added to the table before the option rows.
        TableRow tableRow0 = new TableRow(getActivity());
        TableLayout.LayoutParams params0 = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow0.setLayoutParams(params0);
        tableLayout.addView(tableRow0);
        // header row
        TextView textView1 = new TextView(getActivity());
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textView1.setLayoutParams(params1);
        textView1.setText("Options");
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));
        textView1.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));


        TextView textView2 = new TextView(getActivity());
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params2.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);
        textView2.setLayoutParams(params2);
        textView2.setText("Choice");
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundColor(getActivity().getResources().getColor(R.color.buttonclick));
        textView2.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));


        //Text color
        textView1.setTextColor(mainActivity.getResources().getColor(R.color.white));
        textView2.setTextColor(mainActivity.getResources().getColor(R.color.white));
        tableRow0.addView(textView1);
        tableRow0.addView(textView2);


        // Table rows pair each option with the choice of the same index; a row gets only the cells
        // that have text.
        for (int i = 0; i < totalOption; i++) {
            int resourceID = getResources().getIdentifier("textquestion" + (i + 1), "id",
                    getActivity().getPackageName());
            TouchyWebView tt = (TouchyWebView) mainActivity.findViewById(
                    resourceID);

            //Matrix Table

            tt.setVisibility(View.GONE);
            TableRow tableRow = new TableRow(getActivity());
            TableLayout.LayoutParams params3 = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(params3);
            tableLayout.addView(tableRow);


            // Two equal-weight columns: option and choice.
            tableRow.setWeightSum(2f);

            tt.setVisibility(View.GONE);


            if (i < arrayList.size() && !arrayList.get(i).equals("")) {
                final TouchyWebView wvOption = new TouchyWebView(getActivity());
                TableRow.LayoutParams params1Web = new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                wvOption.setLayoutParams(params1Web);
                wvOption.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

                int allfa = 65 + i;

                if (i == 0) {
                    if (arrayList.get(i).contains("<img")) {
                        loadWebData(wvOption, Character.toString(((char) allfa)) + " : " + arrayList.get(i));
                    } else {
                        loadWebData(wvOption, "" + (Character.toString(((char) allfa)) + " : " + arrayList.get(i)).toString().trim());
                    }
                } else {
                    if (arrayList.get(i).contains("<img")) {
                        loadWebData(wvOption, Character.toString((char) allfa) + " : " + arrayList.get(i));
                    } else {
                        loadWebData(wvOption, (Character.toString((char) allfa) + " : " + arrayList.get(i)).toString().trim());
                    }
                }

                wvOption.setVisibility(View.VISIBLE);

                tableRow.addView(wvOption);
            }

            if (i < arrayList2.size() && !arrayList2.get(i).equals("")) {
                final TouchyWebView wvChoice = new TouchyWebView(getActivity());
                TableRow.LayoutParams params2Web = new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                params2Web.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);
                wvChoice.setLayoutParams(params2Web);

                wvChoice.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

                // Choices are labelled from 'P' on
                int allfa = 80 + i;
                if (i == 0) {
                    if (arrayList2.get(i).contains("<img")) {
                        loadWebData(wvChoice, "" + (allfa == 91 ? "AA" : Character.toString(((char) allfa))) + " : " + arrayList2.get(i));
                    } else {
                        loadWebData(wvChoice, "" + (allfa == 91 ? "AA" : Character.toString(((char) allfa))) + " : "
                                + arrayList2.get(i).toString().trim());
                    }
                } else {
                    if (arrayList2.get(i).contains("<img")) {
                        loadWebData(wvChoice, (allfa == 91 ? "AA" : Character.toString((char) allfa)) + " : " + arrayList2.get(i));
                    } else {
                        loadWebData(wvChoice, (allfa == 91 ? "AA" : Character.toString((char) allfa)) + " : "
                                + arrayList2.get(i).toString().trim());
                    }
                }
                wvChoice.setVisibility(View.VISIBLE);
                tableRow.addView(wvChoice);
            }

        }
    }

    /**
     * Posts a progress snapshot while the test has time left. Every QUESTIONANSWERLIST entry adds
     * one answer object for display position i / arrayLang.length, so each question appears once
     * per language. The snapshot also carries review numbers, skip flags, visit times, the current
     * sequence id and the remaining time.
     */
    public void pauseTest() {

        try {

            if (remainingtime != 0) {

                if (changeanswer) {
                    setColor();
                }

                String[] reviewds = null;


                boolean flag = false;

                // storing Json array //
                JSONArray jsona = new JSONArray();
                JSONArray jsonquestiontime = new JSONArray();

                // Store unattemptquestion //
                int unattempt = 0;
                float unattemptmark = 0;

                StringBuffer reviewids = null, reviewanswer = null, skipids = null;


                // collect review ids //
                if (storelist != null && storelist.size() > 0) {
                    reviewds = new String[storelist.size()];
                    for (int j = 0; j < storelist.size(); j++) {
                        reviewds[j] = "" + String.valueOf(storelist.get(j));
                        if (j == 0) {
                            reviewids = new StringBuffer("" + String.valueOf(storelist.get(j)));
                        } else {
                            reviewids.append("," + String.valueOf(storelist.get(j)));
                        }
                    }
                } else {
                    reviewids = new StringBuffer("");
                    reviewids.append(" ");
                }

                for (int i = 0; i < QUESTIONANSWERLIST.size(); i++) {

                    if (reviewds != null && reviewds.length > 0) {
                        // Review numbers whose question is at the current entry's position are
                        // collected, one addition per matching entry.
                        if (Arrays.asList(reviewds).contains(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.sequenceno)) {
                            if (reviewanswer == null) {
                                reviewanswer = new StringBuffer(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.sequenceno);
                            } else {
                                reviewanswer.append("," + QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.sequenceno);
                            }
                        }
                    } else {
                        reviewanswer = new StringBuffer("");
                        reviewanswer.append(" ");
                    }

                    flag = true;
                    JSONObject jo = new JSONObject();
                    if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).takentime != null) {
                        jo.put("takentime", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).takentime + "");
                    } else {
                        jo.put("takentime", "");
                    }
                    jo.put("id", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.questionid);
                    jo.put("answer", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).checked);
                    jo.put("rightmarks", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.rightmarks);
                    jo.put("wrongmarks", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.wrongmarks);

                    JSONUtils.saveJsonData(mainActivity, "ABC", jo.toString());
                    jsona.put(jo);

                    // count unanswer mark //
                    if (QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).answer == false) {
                        if (skipids == null) {
                            skipids = new StringBuffer("1");
                        } else {
                            skipids.append(",1");
                        }
                        unattempt++;
                        unattemptmark += Float.parseFloat(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.rightmarks);
                    } else {
                        if (skipids == null) {
                            skipids = new StringBuffer("0");
                        } else {
                            skipids.append(",0");
                        }
                    }
                }

                // Start and end times are sent in milliseconds, as remainingtime is.
                for (int t = 0; t < ConsumeQuestiontime.size(); t++) {

                    JSONObject jso = new JSONObject();

                    String enddate = "" + ConsumeQuestiontime.get(t).endtime;
                    String startdate = "" + ConsumeQuestiontime.get(t).starttime;

                    jso.put("t_endtime", enddate);
                    jso.put("t_starttime", startdate);
                    jso.put("id", ConsumeQuestiontime.get(t).id);

                    jsonquestiontime.put(jso);

                }

                // Without a connection the snapshot is dropped and the user told; the test
                // continues.
                if (Global.ConnectionDetector.isInternetAvailble()) {

                    if (flag == true && testid != null && Global.StudentID != null && !Global.StudentID.equals("")) {
                        if (skipids == null) {
                            skipids = new StringBuffer(" ");
                        }
                        answerall = new JSONObject();
                        answerall.put("testid", testid);
                        answerall.put("studentid", Global.StudentID);
                        answerall.put("reviewids", reviewids.toString().trim());
                        answerall.put("reviewanswer", reviewanswer.toString().trim());
                        answerall.put("skipids", skipids.toString().trim());
                        answerall.put("languages", languageids);
                        answerall.put("sequenceid", Questionids[currentqustionno]);
                        answerall.put("questiontimes", jsonquestiontime);
                        answerall.put("allanswer", jsona);

                        // Elapsed time is the duration in minutes turned into milliseconds, minus
                        // the remaining time. Setting a Calendar to that many milliseconds and
                        // subtracting the zone's raw offset turns it into clock fields, so 3000000
                        // ms reads "0:50:0". HOUR is the 12-hour field, and the fields are not
                        // zero-padded.
                        long result = TimeUnit.SECONDS.toMillis((long) (Float.parseFloat(duration) * 60));

                        Calendar fineltime = Calendar.getInstance();
                        fineltime.setTimeInMillis(result - remainingtime);

                        int offset = fineltime.getTimeZone().getRawOffset();
                        int offsetHrs = offset / 1000 / 60 / 60;
                        int offsetMins = offset / 1000 / 60 % 60;

                        fineltime.add(Calendar.HOUR_OF_DAY, (-offsetHrs));
                        fineltime.add(Calendar.MINUTE, (-offsetMins));

                        answerall.put("timetaken", fineltime.get(Calendar.HOUR) + ":" + fineltime.get(Calendar.MINUTE) + ":" + fineltime.get(Calendar.SECOND));

                        answerall.put("remainingtime", remainingtime + "");
                        pausetestvolley(answerall.toString());

                    } else {
                        Global.onlinetest = false;
                        mainActivity.displayView(2);
                    }
                } else {
                    Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores saved progress when the record belongs to this test. It rebuilds the visit times,
     * restarts the countdown from the saved remaining time and finds the saved position. It then
     * restores answers, colours and review marks and draws that question. The restore loop pairs
     * saved answers and entries by index, in the order pauseTest sent them.
     */
    public void InitpauseforQuestion() {

        if (pt != null && pt.testid.equals(testid)) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));


            for (int t = 0; t < pt.qtime.length; t++) {

                QuestiontimeCalc qtc = new QuestiontimeCalc();
                qtc.id = pt.qtime[t].id;

                // Times come in milliseconds (pauseTest sends them so); colons, if any, are
                // stripped before parsing.
                if (pt.qtime[t].starttime.contains(":")) {
                    pt.qtime[t].starttime = pt.qtime[t].starttime.replace(":", "");
                }

                if (pt.qtime[t].endtime.contains(":")) {
                    pt.qtime[t].endtime = pt.qtime[t].endtime.replace(":", "");
                }

                // Saved times are the remaining-time values pauseTest sent, so they are parsed as
                // milliseconds.
                qtc.starttime = Long.parseLong(pt.qtime[t].starttime);
                qtc.endtime = Long.parseLong(pt.qtime[t].endtime);

                ConsumeQuestiontime.add(qtc);

            }

            if (pt.remainingtime != null) {

                long timetaken = Long.parseLong(pt.remainingtime);

                // The last restored visit becomes the current entry, and the next visit starts at
                // the saved remaining time.
                if (pt.qtime.length != 0) {
                    timecounter = pt.qtime.length - 1;
                    lastremainingtime = timetaken;
                }

                // Flags the timer as started, so updateQuestion at the end does not start a second
                // one.
                isFirsttime = true;
                Log.e("time.....", timetaken + "");
                Starttimer(timetaken);
            }

            lang = languageids.split(",");

            String[] reviewds = null;
            String[] reviewanswer;

            int i;

            PauseTestQuestion[] ptq;


            reviewds = pt.reviewids.split(",");

            reviewanswer = pt.reviewanswer.split(",");

            ptq = pt.allanswer;


            // currentqustionno becomes the last position whose sequence number equals the saved
            // one.
            for (i = 0; i < Questionids.length; i++) {
                if (Questionids[i].equals(pt.sequenceid)) {
                    currentqustionno = i;
                }
            }

            for (i = 0; i < QUESTIONANSWERLIST.size(); i++) {

                // set Answer flag //
                if (i < ptq.length) {
                    // A saved answer is used only when its id matches the question at that entry's
                    // position.
                    if (ptq[i].id.equals(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.questionid)) {

                        if (!ptq[i].answer.equals("")) {

                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).answer = true;
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).checked = ptq[i].answer;

                            // Answered questions also on the review list get status 4, other
                            // answered ones status 2.
                            if (Arrays.asList(reviewanswer).contains(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.sequenceno)) {

                                colorquestion[Integer.parseInt(randomQuestionId.get(i / arrayLang.length))] = 4; // Same Answer Color Code //

                            } else {
                                colorquestion[Integer.parseInt(randomQuestionId.get(i / arrayLang.length))] = 2; // Answer Color Code //
                            }


                            // Every saved review number is added to storelist, with duplicates
                            // removed through hashStorelist; numbers that fail to parse are
                            // skipped.
                            for (int reviewId = 0; reviewId < reviewanswer.length; reviewId++) {
                                try {

                                    if (!Arrays.asList(storelist).contains(Integer.parseInt(reviewanswer[reviewId]))) {
                                        storelist.add(Integer.parseInt(reviewanswer[reviewId]));
                                        hashStorelist.addAll(storelist);
                                        storelist.clear();
                                        storelist.addAll(hashStorelist);
                                    }
                                } catch (NumberFormatException nfe) {
                                    System.out.println("Could not parse " + nfe);
                                }
                            }

                        } else {
                            // An unanswered question on the review list gets status 1.
                            if (Arrays.asList(reviewds).contains(Questionids[i / arrayLang.length])) {
                                for (int reviewId = 0; reviewId < reviewds.length; reviewId++) {
                                    try {

                                        Log.d("TAG", "" + Integer.parseInt(reviewds[reviewId]));
                                        if (!Arrays.asList(storelist).contains(Integer.parseInt(reviewds[reviewId]))) {
                                            storelist.add(Integer.parseInt(reviewds[reviewId]));
                                        }
                                        hashStorelist.addAll(storelist);
                                        storelist.clear();
                                        storelist.addAll(hashStorelist);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }
                                }
                                colorquestion[Integer.parseInt(randomQuestionId.get(i / arrayLang.length))] = 1; // Review Color Code //
                            }
                        }
                    }
                }
            }

            // The review grid gets a new adapter over the restored storelist; the question grid's
            // adapter already holds colorquestion and is only notified.
            questionreviewadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), storelist, colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
            gridQuestionReview.setAdapter(questionreviewadapter);

            questionadapter.notifyDataSetChanged();

            updateQuestion(currentqustionno);
        }
    }

    /**
     * Formats milliseconds as zero-padded hours, minutes and seconds: 3725000 gives "01:02:05".
     * Hours are not capped, so 90000000 gives "25:00:00".
     */
    public String getTimestring(Long timemilisecond) {

        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timemilisecond),
                TimeUnit.MILLISECONDS.toMinutes(timemilisecond) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timemilisecond)),
                TimeUnit.MILLISECONDS.toSeconds(timemilisecond) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timemilisecond)));

    }

    /**
     * Recomputes each question's answer flag and colour: any stored answer means answered, and
     * membership in storelist means review. Each question is visited once per language. In subject
     * mode the subject grid is rebuilt on every visit, so its copied colours stay current. The
     * pending-change flag is cleared at the end.
     */
    public void setColor() {

        if (Questiontype == 4) {
            // Losing focus ends editing of the current fill-in blank before the answers are read.
            et.clearFocus();
        }

        Log.e("que menu 1111", QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked);

        for (int j = 0; j < QUESTIONANSWERLIST.size(); j++) {
            // set Answer flag //
            if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(j / arrayLang.length))).checked.equals("")) {

                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(j / arrayLang.length))).answer = true;

                String[] storeids = new String[storelist.size()];
                for (int i = 0; i < storelist.size(); i++) {
                    storeids[i] = "" + String.valueOf(storelist.get(i));
                    Log.e("Store ids", storeids[i]);
                }

                // Review membership is checked with the question number at the entry's position,
                // while the colour is written at that position's original index.
                if (Arrays.asList(storeids).contains(Questionids[j / arrayLang.length])) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(j / arrayLang.length))] = 4; // Same Answer Color Code //
                    if (!testsubjectall) {
                        initcolorcode();
                    }
                } else {
                    colorquestion[Integer.parseInt(randomQuestionId.get(j / arrayLang.length))] = 2; // Answer Color Code //
                    if (!testsubjectall) {
                        initcolorcode();
                    }
                }

            } else {

                QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(j / arrayLang.length))).answer = false;

                if (storelist.contains(Integer.parseInt(Questionids[j / arrayLang.length]))) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(j / arrayLang.length))] = 1; // Review Color Code //
                    if (!testsubjectall) {
                        initcolorcode();
                    }
                } else {
                    colorquestion[Integer.parseInt(randomQuestionId.get(j / arrayLang.length))] = 0; // Not Visit Color Code //
                    if (!testsubjectall) {
                        initcolorcode();
                    }
                }
            }

        }

        questionadapter.notifyDataSetChanged();
        changeanswer = false;
    }

    /**
     * Rebuilds the subject grid from the selected subject's questions: one sequence number and one
     * copied colour per question, and a new adapter. At least one question must belong to
     * testsubjectid, or colorcode stays null.
     */
    public void initcolorcode() {

        StringBuffer sbquestion = null, colorcode = null;
        String[] colorcodes;
        String[] storeids;

        storeids = new String[storelist.size()];
        for (int i = 0; i < storelist.size(); i++) {
            storeids[i] = "" + String.valueOf(storelist.get(i));
        }


        for (int i = 0; i < QUESTION_LIST.size(); i++) {

            if (QUESTION_LIST.get(i).subjectid.equals(testsubjectid)) {
                if (sbquestion == null) {
                    sbquestion = new StringBuffer(QUESTION_LIST.get(i).sequenceno);
                    // i % Questionids.length maps a row of any language to its question position,
                    // so every language's row yields the same colour index.
                    colorcode = new StringBuffer("" + Integer.parseInt(randomQuestionId.get(i % Questionids.length)));
                } else {
                    if (!Arrays.asList(sbquestion.toString().split(",")).contains(QUESTION_LIST.get(i).sequenceno)) {
                        sbquestion.append("," + QUESTION_LIST.get(i).sequenceno);
                        colorcode.append("," + Integer.parseInt(randomQuestionId.get(i % Questionids.length)));
                    }
                }
            }

        }

        colorcodes = colorcode.toString().split(",");

        colorsortquestion = new int[colorcodes.length];

        for (int c = 0; c < colorcodes.length; c++) {
            colorsortquestion[c] = colorquestion[Integer.parseInt(colorcodes[c].trim())];
        }

        // Set Question adapter here //
        questionadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
        gridViewQuestionlist.setAdapter(questionadapter);

    }

    /**
     * Binds every view of the three panels and creates the empty lists and set. It runs first in
     * onCreateView, because the listeners and argument handling below use these fields.
     */
    public void initView() {

        QuestionView = rootView.findViewById(R.id.layout_one);
        QuestionListView = rootView.findViewById(R.id.layout_two);
        QuestionReviewListView=rootView.findViewById(R.id.questonlistreview);

        QuestionAddMenu = (ImageView) rootView.findViewById(R.id.storequestionimage);
        QuestionlistMenu = (ImageView) rootView.findViewById(R.id.questionlist);
        QuestionMenu = (ImageView) rootView.findViewById(R.id.question);
        QuestionReviewMenu = (ImageView) rootView.findViewById(R.id.questionreview);
        previousQuestionMenu = (ImageView) rootView.findViewById(R.id.previousQuestion);
        nextQuestionMenu = (ImageView) rootView.findViewById(R.id.nextQuestion);

        questionbg = (LinearLayout) rootView.findViewById(R.id.questionbg);
        questionlistbg = (LinearLayout) rootView.findViewById(R.id.questionlistbg);
        questionlistlayout=(LinearLayout)rootView.findViewById(R.id.questionlistlayout);
        qlistreviewLayout = (LinearLayout) rootView.findViewById(R.id.qlistreviewLayout);
        // The question panel starts highlighted, matching the question screen shown at first.
        questionbg.setBackgroundColor(getResources().getColor(R.color.buttonclick));
        reviewlistbg = (LinearLayout) rootView.findViewById(R.id.reviewlistbg);
        previousQuestionbg = (LinearLayout) rootView.findViewById(R.id.previousQuestionbg);
        questionlayout = (LinearLayout) rootView.findViewById(R.id.questionlayout);


        // QuestionLayout
        countdowntimer = (TextView) QuestionView.findViewById(R.id.countdowntimer);
        scrollquestion = (ScrollView) QuestionView.findViewById(R.id.scrollquestion);
        questionnumber = (TextView) QuestionView.findViewById(R.id.quetionnumber);
        textrightmarks = (TextView) QuestionView.findViewById(R.id.textrightmarks);
        textwrongmarks = (TextView) QuestionView.findViewById(R.id.textwrongmarks);
        quetimer = (TextView) QuestionView.findViewById(R.id.quewisetimer);

        wvEssayTxt = (TouchyWebView) QuestionView.findViewById(R.id.online_test_questionEssayWv);
        wvQuestionTxt = (TouchyWebView) QuestionView.findViewById(R.id.online_test_questionTxtnWv);

        Sptestsubjects = (Spinner) QuestionView.findViewById(R.id.Sptestsubjects);
        linearFillTheBlanks = (LinearLayout) QuestionView.findViewById(R.id.linearFillTheBlanks);
        linearSingleChoice = (LinearLayout) QuestionView.findViewById(R.id.linearSingleChoice);
        linearQueTime = (LinearLayout) QuestionView.findViewById(R.id.ll_quetimer);


        linearMultipleChoice = (LinearLayout) QuestionView.findViewById(R.id.linearMultipleChoice);
        linearTrueFalse = (LinearLayout) QuestionView.findViewById(R.id.linearTrueFalse);
        linearMatrix = (LinearLayout) QuestionView.findViewById(R.id.linearMatrix);
        linearquematrix = (LinearLayout) QuestionView.findViewById(R.id.linearquematrix);
        l_showsolution = (LinearLayout) QuestionView.findViewById(R.id.l_showsolution);
        btnSolution = (Button) QuestionView.findViewById(R.id.btn_solution);
        Radiobuttontrue = (RadioButton) QuestionView.findViewById(R.id.Radiobuttontrue);
        Radiobuttonfalse = (RadioButton) QuestionView.findViewById(R.id.Radiobuttonfalse);
        btnClean = (ImageView)QuestionView.findViewById(R.id.ic_clearresponse);
        btnCalc = (ImageView)QuestionView.findViewById(R.id.ic_calc);
        l_calc = (LinearLayout)QuestionView.findViewById(R.id.l_calc);


        gridViewQuestionlist = (GridView) QuestionListView.findViewById(R.id.gridView1);
        spinner = (MultiSelectionSpinner) QuestionListView.findViewById(R.id.frg_onlineTest_spisortby);
        textheader = (TextView) QuestionListView.findViewById(R.id.textheader);

        gridQuestionReview = (GridView) QuestionReviewListView.findViewById(R.id.gridreview);

        rOption1 = (RadioButton) rootView.findViewById(R.id.radioOption1);
        rOption2 = (RadioButton) rootView.findViewById(R.id.radioOption2);
        rOption3 = (RadioButton) rootView.findViewById(R.id.radioOption3);
        rOption4 = (RadioButton) rootView.findViewById(R.id.radioOption4);
        rOption5 = (RadioButton) rootView.findViewById(R.id.radioOption5);
        rOption6 = (RadioButton) rootView.findViewById(R.id.radioOption6);
        rOption7 = (RadioButton) rootView.findViewById(R.id.radioOption7);
        rOption8 = (RadioButton) rootView.findViewById(R.id.radioOption8);
        rOption9 = (RadioButton) rootView.findViewById(R.id.radioOption9);
        rOption10 = (RadioButton) rootView.findViewById(R.id.radioOption10);
        rOption11 = (RadioButton) rootView.findViewById(R.id.radioOption11);
        rOption12 = (RadioButton) rootView.findViewById(R.id.radioOption12);



        storelist = new ArrayList<>();
        hashStorelist = new HashSet<>();
        QUESTION_LIST = new ArrayList<>();
        All_QUESTION_LIST = new ArrayList<>();
        QUESTIONANSWERLIST = new ArrayList<>();
        ConsumeQuestiontime=new ArrayList<>();

    }

    /**
     * Shows the final dialog once analytics are loaded. With ShowCustomMessage "1", the first
     * message whose range contains the percentage is used, for example 72.5 within 60 to 80, and
     * the score is added when ShowResult is "1". Close and the back key go to screen 2, Feedback
     * opens the feedback screen and Analytics opens screen 3 for this result.
     */
    public void OpenCompletedTestDialog() {
        if (testanalytics != null) {
            String dialogmassage = null;
            float percentage = Float.parseFloat(testanalytics.percentage);
            if (Global.currenttest.ShowCustomMessage.equals("1")) {

                for (int i = 0; i < custommsg.length; i++) {
                    // Ranges are inclusive at both ends. With no matching range the message stays
                    // null.
                    if (Float.parseFloat(custommsg[i].rangefrom) <= percentage && Float.parseFloat(custommsg[i].rangeto) >= percentage) {
                        if (Global.currenttest.ShowResult.equals("1")) {
                            dialogmassage = custommsg[i].remark + "\nYou have scored " + testanalytics.percentage + "%";
                        } else {
                            dialogmassage = custommsg[i].remark;
                        }
                        break;
                    }
                }


            } else {

                dialogmassage = "Test was submitted successfully \n:) Excellent! You have scored " + testanalytics.percentage + "%";
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
            final AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.setCancelable(false);
            alertDialog.setTitle(mainActivity.getResources().getString(R.string.app_name));

            alertDialog.setMessage(dialogmassage);

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    mainActivity.displayView(2);
                }
            });


            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Feedback", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    opentestfeedback();
                }

            });
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Analytics", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Global.viewAnalytics = testanalytics.id;
                    mainActivity.displayView(3);
                }
            });
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        alertDialog.cancel();
                        mainActivity.displayView(2);
                        return true;
                    }
                    return false;
                }
            });

            alertDialog.show();
        } else {
            mainActivity.displayView(2);
        }
    }

    /**
     * Opens the feedback screen in frame_container with the test name, id, type and analytics id.
     * The transaction is added to the back stack, so back returns here.
     */
    public void opentestfeedback() {

        TestFeedbackFragment newFragment = new TestFeedbackFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("testname", testname);
        bundle.putString("testid", testid);
        bundle.putString("testtype", testtype);
        if (testanalytics != null) {
            bundle.putString("testanalyticsid", testanalytics.id);
        }
        newFragment.setArguments(bundle);
        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction1 = fm.beginTransaction();
        transaction1.replace(R.id.frame_container, newFragment);
        transaction1.addToBackStack(null);

// Commit the transaction
        transaction1.commit();
    }

    /**
     * Posts a progress snapshot built by pauseTest. The reply is parsed on every response, but
     * acted on only while isexit is true: success clears the saved progress through
     * DeleteProgressTest with testcomplete false, which leads back to the tests list.
     */
    public void pausetestvolley(final String alldata) {
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.SUBMIT_PAUSE_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                registerResponse = new Gson().fromJson(response.toString(), RegisterResponse.class);

                if (isexit) {
                    if (registerResponse != null) {
                        if (registerResponse.result.toLowerCase().equals("success")) {
                            if (questiontimer != null) {
                                questiontimer.cancel();
                            }

                            testcomplete = false;

                            DeleteProgressTest();
                        } else {
                            Toast.makeText(getActivity(), registerResponse.result,Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Error in responce try again",Toast.LENGTH_LONG).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("allanswer", alldata);
                params.put("testid", testid);
                params.put("studentid", Global.profileDetail.id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * First request of the load chain, behind a blocking dialog. On success it starts the subject
     * request, parses questions and the shuffle data, then requests the languages. Errors or a
     * missing connection close the dialog and leave the test.
     */
    public void GetQuestion() {

        questionProgressbar = new ProgressDialog(mainActivity);

        questionProgressbar.setMessage("Getting Data...");
        questionProgressbar.setIndeterminate(false);
        questionProgressbar.setCancelable(false);
        questionProgressbar.show();

        // The progress dialog is shown before this check. With no connection, no request is sent;
        // the dialog is dismissed, the user told and the test screen left.
        if (Global.ConnectionDetector.isInternetAvailble()) {
            StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_ALL_QUESTION, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (questionProgressbar != null)
                        questionProgressbar.dismiss();

                    // The subject request is independent of the questions and runs alongside the
                    // language request.
                    GetTestCategory();
                    All_QUESTION_LIST = Arrays.asList(JSONUtils.getQuestions(response));
                    mQuestionResponses = JSONUtils.getQuestionsResponse(response);


                    // Called after both question fields are set, because setLanguageData uses
                    // them.
                    getLanguage();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (questionProgressbar != null)
                        questionProgressbar.dismiss();
                    leaveUnloadedTest();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("studentid", Global.profileDetail.id);
                    params.put("testid", testid);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(sr);
        } else {
            questionProgressbar.dismiss();
            leaveUnloadedTest();
        }

    }

    /**
     * Loads the test's languages behind a blocking dialog. setLanguageData then builds the lists
     * and resumes or starts the test. Errors or a missing connection leave the test.
     */
    public void getLanguage() {
        languageProgressbar = new ProgressDialog(mainActivity);

        languageProgressbar.setMessage("Getting Data...");
        languageProgressbar.setIndeterminate(false);
        languageProgressbar.setCancelable(false);
        languageProgressbar.show();

        if (Global.ConnectionDetector.isInternetAvailble()) {
            StringRequest sr = new StringRequest(Request.Method.POST,Constant.TEST_LANG_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    languageDateils = JSONUtils.getTestLanguage(response);
                    // Runs before the dialog closes, so the next request's dialog is shown first.
                    setLanguageData();
                    if (languageProgressbar != null)
                        languageProgressbar.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (languageProgressbar != null)
                        languageProgressbar.dismiss();
                    leaveUnloadedTest();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("testid", testid);
                    params.put("studentid", Global.profileDetail.id);
                    Log.d("TAG", "Test Id:"+testid);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(sr);
        } else {
            languageProgressbar.dismiss();
            leaveUnloadedTest();
        }
    }

    /**
     * Fetches the matrix options for the current matrixanswerid, with no dialog. It keeps only
     * rows in the languages of lang and builds the grid for the Questiontype current when the
     * response arrives.
     */
    public void GetMatrix() {
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_GET_MATRIX_OPTION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AlllangMATRIXOPTIONS = Arrays.asList(JSONUtils.getMatrixOption(response));
                // Matrixlistitem is reallocated with totalOption slots on every response.
                Matrixlistitem = new String[totalOption];
                MATRIXOPTIONS = new ArrayList<>();

                // Keep only the matrix options in the selected languages
                for (int i = 0; i < AlllangMATRIXOPTIONS.size(); i++) {

                    Log.d("data", "" + AlllangMATRIXOPTIONS.get(i).languageid);
                    if (Arrays.asList(lang).contains(AlllangMATRIXOPTIONS.get(i).languageid))
                        MATRIXOPTIONS.add(AlllangMATRIXOPTIONS.get(i));

                }


                if (Questiontype == 5) {
                    showquestion5();
                } else if (Questiontype == 6) {
                    showquestion6();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("testid", testid);

                params.put("studentid", Global.profileDetail.id);
                params.put("matrixanswerid", matrixanswerid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Posts every collected answer for this test. On success the finish flow continues in
     * DeleteProgressTest. On a network error the dialog is dismissed and the user told; nothing is
     * retried.
     */
    public void SubmitAnswer() {
        // The dialog blocks input until the submission answers or fails.
        submitAnswerProgressbar = new ProgressDialog(mainActivity);

        submitAnswerProgressbar.setMessage("Getting Data...");
        submitAnswerProgressbar.setIndeterminate(false);
        submitAnswerProgressbar.setCancelable(false);
        submitAnswerProgressbar.show();

        StringRequest sr = new StringRequest(Request.Method.POST,
                Constant.TEST_SUBMIT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (submitAnswerProgressbar != null) {
                    submitAnswerProgressbar.dismiss();
                }

                registerResponse = JSONUtils.SubmitTestAnswer(response);
                Log.e("Response", response);
                if (registerResponse != null && registerResponse.result != null) {
                    // On success the test is marked complete, so DeleteProgressTest continues to
                    // results or feedback. Any other result text is shown to the user.
                    if (registerResponse.result.equals("success")) {
                        if(questiontimer != null){
                            questiontimer.cancel();
                        }
                        testcomplete = true;
                        Toast.makeText(getActivity(), "Your answer for the test "+testname+" has been submitted", Toast.LENGTH_LONG).show();
                        DeleteProgressTest();
                    } else {
                        Toast.makeText(getActivity(), registerResponse.result, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (submitAnswerProgressbar != null) {
                    submitAnswerProgressbar.dismiss();
                }
                Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("allanswer", answerall.toString());
                params.put("testid", testid);
                params.put("studentid", Global.profileDetail.id);

                Log.d("TAG", "Fianl Answer: \n"+answerall.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueueSpecial(sr);
    }

    /**
     * Asks the server whether this student has saved progress on this test. If it has, the test
     * resumes from it; otherwise a fresh run starts. When no connection is available, no request
     * is sent and the test screen is left.
     */
    public void getPauseTestAnswer() {

        // The dialog blocks input until the pause record answers or fails.
        pauseTestAnswerProgressbar = new ProgressDialog(mainActivity);

        pauseTestAnswerProgressbar.setMessage("Getting Data...");
        pauseTestAnswerProgressbar.setIndeterminate(false);
        pauseTestAnswerProgressbar.setCancelable(false);
        pauseTestAnswerProgressbar.show();

        if (Global.ConnectionDetector.isInternetAvailble()) {
            StringRequest sr = new StringRequest(Request.Method.POST,
                    Constant.GET_PAUSE_TEST, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Pause Test", response);
                    // A record with a non-null testid resumes the test; anything else starts a
                    // fresh run.
                    pt = JSONUtils.getPauseTestAnswer(response);

                    if (pt != null && pt.testid != null) {
                        InitpauseforQuestion();
                    } else {
                        // A fresh run starts the countdown from testduration. testtimeover opens
                        // the first visit entry on the first tick, and isFirsttime stops
                        // updateQuestion from starting a second timer.
                        testtimeover = true;
                        isFirsttime = true;
                        Log.e("testduration.....", "" + testduration);
                        Starttimer(testduration);
                        updateQuestion(currentqustionno);
                    }

                    if (pauseTestAnswerProgressbar != null) {
                        pauseTestAnswerProgressbar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pauseTestAnswerProgressbar != null) {
                        pauseTestAnswerProgressbar.dismiss();
                    }
                    leaveUnloadedTest();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("testid", testid);
                    Log.e("testid", testid);

                    params.put("studentid", Global.profileDetail.id);
                    Log.e("studentid", Global.StudentID);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(sr);
        } else {
            pauseTestAnswerProgressbar.dismiss();
            leaveUnloadedTest();
        }

    }

    /**
     * Clears the saved progress on the server after a submit or a pause on exit. Completed tests
     * with testtype "1" and ShowResult "1" go on to analytics; other completed tests go to
     * feedback; a pause returns to screen 2. Errors only close the dialog.
     */
    public void DeleteProgressTest()
    {
        deleteTestProgressbar = new ProgressDialog(mainActivity);

        deleteTestProgressbar.setMessage("Getting Data...");
        deleteTestProgressbar.setIndeterminate(false);
        deleteTestProgressbar.setCancelable(false);
        deleteTestProgressbar.show();

        StringRequest sr = new StringRequest(Request.Method.POST,
                Constant.DELETE_PROGRESS_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (deleteTestProgressbar != null) {
                    deleteTestProgressbar.dismiss();
                }

                registerResponse = JSONUtils.DeleteProgressTest(response);
                Log.d("deleteProgress", response);
                // The test is over either way, so running timers cancel themselves on their next
                // tick.
                Global.onlinetest = false;


                if (testcomplete) {

                    if (testtype.trim().equals("1") && Global.currenttest.ShowResult.equals("1")) {

                        if(Global.currenttest.ShowResult.equals("1")|| Global.currenttest.ShowCustomMessage.equals("1")){

                            getTestAnalitycisDetail();

                        }else {

                            opentestfeedback();
                        }


                    } else {
                        opentestfeedback();
                    }
                }else{

                    mainActivity.displayView(2);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (deleteTestProgressbar != null) {
                    deleteTestProgressbar.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("studentid",Global.profileDetail.id);
                params.put("testid", testid);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Records the current sequence id on the server after every question change. The reply is only
     * logged and errors are ignored, so navigation never waits on it.
     */
    public void insertProgressTest() {
        StringRequest sr = new StringRequest(Request.Method.POST,
                Constant.INSERT_PROGRESS_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("insert",response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("studentid", Global.profileDetail.id);
                params.put("testid", testid);
                params.put("sequenceid", Questionids[currentqustionno]);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Loads the result analytics after a completed test. With ShowCustomMessage "1" the custom
     * messages are loaded before the dialog; otherwise the dialog opens at once. Errors only close
     * the dialog.
     */
    public void getTestAnalitycisDetail() {
        analitycsDetailProgressbar = new ProgressDialog(mainActivity);

        analitycsDetailProgressbar.setMessage("Getting Data...");
        analitycsDetailProgressbar.setIndeterminate(false);
        analitycsDetailProgressbar.setCancelable(false);
        analitycsDetailProgressbar.show();

        StringRequest sr = new StringRequest(Request.Method.POST,
                Constant.SUBMIT_PRACTISE_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                testanalytics = JSONUtils.getTestAnalitycisDetail(response);

                if(Global.currenttest.ShowCustomMessage.equals("1")) {
                    getpercentage();
                }else{
                    OpenCompletedTestDialog();
                }

                if (analitycsDetailProgressbar != null) {
                    analitycsDetailProgressbar.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (analitycsDetailProgressbar != null) {
                    analitycsDetailProgressbar.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("testid", testid);
                params.put("studentid", Global.profileDetail.id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * A test whose questions, languages or pause record could not be loaded is left for the tests
     * list, and the user told.
     */
    private void leaveUnloadedTest() {
        Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
        getFragmentManager().popBackStack();
    }

    /**
     * Loads the custom score messages, posting no parameters, then opens the result dialog.
     */
    public void getpercentage() {
        percentaeProgressbar = new ProgressDialog(mainActivity);

        percentaeProgressbar.setMessage("Getting Data...");
        percentaeProgressbar.setIndeterminate(false);
        percentaeProgressbar.setCancelable(false);
        percentaeProgressbar.show();

        StringRequest sr = new StringRequest(Request.Method.POST,
                Constant.GET_PRACTICE_PERCENTAGE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                custommsg = JSONUtils.getCustomMessage(response);
                OpenCompletedTestDialog();

                if (percentaeProgressbar != null) {
                    percentaeProgressbar.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (percentaeProgressbar != null) {
                    percentaeProgressbar.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Loads the subject categories and puts an "All Question" entry with id "0" in front, so three
     * categories fill spinner positions 1 to 3. Setting the adapter and selection fires the
     * spinner's first callback, which firstload turns into a no-op.
     */
    public void GetTestCategory() {

        categoryProgressbar = new ProgressDialog(mainActivity);

        categoryProgressbar.setMessage("Getting Data...");
        categoryProgressbar.setIndeterminate(false);
        categoryProgressbar.setCancelable(false);
        categoryProgressbar.show();

        if (Global.ConnectionDetector.isInternetAvailble()) {
            StringRequest sr = new StringRequest(Request.Method.POST,
                    Constant.GET_TEST_CATEGOTY, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (categoryProgressbar != null) {
                        categoryProgressbar.dismiss();
                    }
                    TestSubjectCategory[] tsc = JSONUtils.getTestSubjectCategory(response);
                    TestSubjectCategory temptsc = new TestSubjectCategory();
                    temptsc.id = "0";
                    temptsc.name = "All Question";
                    // Every category moves up by one position to make room for the "All Question"
                    // entry.
                    testsubject = new TestSubjectCategory[tsc.length + 1];

                    testsubject[0] = temptsc;

                    for (int i = 1; i < tsc.length + 1; i++) {

                        testsubject[i] = tsc[i - 1];
                    }

                    sptestsubjectadapter = new SpinAdapter(mainActivity.getApplicationContext(),
                            android.R.layout.simple_spinner_item, testsubject,TypeOfData.TestSubject);
                    Sptestsubjects.setAdapter(sptestsubjectadapter);
                    Sptestsubjects.setSelection(0);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (categoryProgressbar != null) {
                        categoryProgressbar.dismiss();
                    }
                    Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("testid", testid);
                    params.put("studentid", Global.profileDetail.id);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(sr);
        } else {
            categoryProgressbar.dismiss();
            Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the question data once languages and questions are both loaded. lang starts as every
     * test language, and each matching row gets a QUESTION_LIST entry and a QUESTIONANSWERLIST
     * entry appended together. Questionids collects distinct sequence numbers in first-seen order,
     * the grids get their adapters and the test resumes or starts. With no questions the test
     * stops and the activity shows screen 2.
     */
    public void setLanguageData()
    {
        if(All_QUESTION_LIST.size() > 0) {

            arrayLang = new String[languageDateils.length];
            String[] selectedlangtemp = new String[language.length];
            lang = new String[languageDateils.length];
            for (int i = 0; i < languageDateils.length; i++) {
                lang[i] = languageDateils[i].id;
            }

            qId = mQuestionResponses.randomQuestionIds;
            optionId = mQuestionResponses.optionshuffles;
            Log.d("TAG", "Response Random ID := " + qId);
            Log.d("TAG", "Response Random Option Id" + optionId);
            // The shuffle lists come as comma-separated text. For example "2,0,1" means position 0
            // shows original question 2.
            randomQuestionId = new ArrayList<String>(Arrays.asList(qId.split(",")));
            randomOptionId = new ArrayList<String>(Arrays.asList(optionId.split(",")));
            StringBuilder sb = new StringBuilder();
            int count = 0;
            // The spinner preselects the languages passed in the arguments. At least one argument
            // id must match a test language, or sb stays empty and deleteCharAt(-1) throws.
            for (int i = 0; i < languageDateils.length; i++) {
                arrayLang[i] = languageDateils[i].name;
                for (int j = 0; j < language.length; j++) {
                    if (language[j].equals(languageDateils[i].id)) {
                        sb.append("'").append(languageDateils[i].name.replace("'", "\\'")).append("',");
                        selectedlangtemp[count] = languageDateils[i].name;
                        count++;
                    }
                }
            }

            // Removes the trailing comma, and the quotes are stripped next, so names A and B give
            // "A,B".
            sb.deleteCharAt(sb.length() - 1);
            String selectedNames = sb.toString().replace("'", "");
            spinner.setItems(arrayLang, selectedNames, false);
            spinner.setSelection(selectedlangtemp);
            StringBuffer qustionidsb = new StringBuffer();

            for (int ii = 0; ii < All_QUESTION_LIST.size(); ii++) {
                if (Arrays.asList(lang).contains(All_QUESTION_LIST.get(ii).languageid)) {
                    QUESTION_LIST.add(All_QUESTION_LIST.get(ii));

                    QuestionsAnswerList QAitem = new QuestionsAnswerList();
                    QAitem.sequenceno = All_QUESTION_LIST.get(ii).sequenceno;
                    QAitem.question = All_QUESTION_LIST.get(ii);
                    QAitem.checked = "";
                    QAitem.takentime = null;
                    QAitem.visible = true;
                    QUESTIONANSWERLIST.add(QAitem);

                    // A sequence number is added only once, however many languages carry it, so
                    // rows "1","2","1","2" give "1,2".
                    if (!Arrays.asList(qustionidsb.toString().split(",")).contains(All_QUESTION_LIST.get(ii).sequenceno))
                        if (qustionidsb.toString().equals("")) {
                            qustionidsb.append(All_QUESTION_LIST.get(ii).sequenceno);
                        } else {
                            qustionidsb.append("," + All_QUESTION_LIST.get(ii).sequenceno);
                        }
                }
            }

            if (QUESTION_LIST.size() != 0) {

                spinner.setItems(arrayLang, selectedNames, false);
                spinner.setSelection(selectedlangtemp);

                Questionids = new String[qustionidsb.toString().split(",").length];

                Questionids = qustionidsb.toString().split(",");

                // The total shown beside the question number is the count of distinct sequence
                // numbers.
                totalquestions = "" + Questionids.length;

                colorquestion = new int[Questionids.length];
                colorreviewquestion = new int[Questionids.length];
                for (int i = 0; i > Questionids.length; i++
                        ) {
                    colorquestion[i] = 0;
                    colorreviewquestion[i] = 0;
                }

                questionadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), Arrays.asList(Questionids),colorquestion,randomQuestionId, TypeOfData.Questionlist);
                questionreviewadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), storelist,colorreviewquestion,randomQuestionId, TypeOfData.QuestionReview);
                gridViewQuestionlist.setAdapter(questionadapter);
                gridQuestionReview.setAdapter(questionreviewadapter);
                // Every run starts at position 0; a resume moves it to the saved position
                // afterwards.
                currentqustionno = 0;
                ResumeTest();
            }
        }else{

            Global.onlinetest = false;
            mainActivity.displayView(2);
        }
    }

    /**
     * Sums start minus end over every visit to the question at display position queno. For example
     * visits 600000 to 570000 and 500000 to 490000 give 40000 ms.
     */
    private long countQueTime(int queno){

        questiontimecalc = 0L;

        for(int t=0;t < ConsumeQuestiontime.size();t++){

            if(ConsumeQuestiontime.get(t).id.equals(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(queno))).question.questionid)){

                questiontimecalc = questiontimecalc + (ConsumeQuestiontime.get(t).starttime -  ConsumeQuestiontime.get(t).endtime);
            }

        }

        return questiontimecalc;
    }

    /**
     * Wraps an HTML fragment in a page with black body text and loads it with JavaScript and pinch
     * zoom enabled and the zoom buttons hidden. The white background set here is replaced by
     * tableBg for matrix cells.
     */
    public void loadWebData(TouchyWebView webView, String data) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(100);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));

        String content = "" +
                "<html>" +
                "<head>" +
                "<style type=\"text/css\">" +
                "body{color: #000} " +
                "</style>" +
                "</head>" +
                "<body>" + data + "</body></html>";

        webView.loadDataWithBaseURL("http://testportal.example", content, "text/html", "UTF-8", null);
    }

    /**
     * Opens whichever calculator app handles CATEGORY_APP_CALCULATOR, in a new task. Without such
     * an app, startActivity throws ActivityNotFoundException.
     */
    public void showCalculator(){

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
