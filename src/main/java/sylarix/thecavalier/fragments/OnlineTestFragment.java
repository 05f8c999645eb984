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

/**
 * Fragment holding the state of one online test: question lists, per-question colours, timers,
 * progress dialogs and option views. Most fields are package-private, so other classes in
 * sylarix.thecavalier.fragments can read and change them directly.
 */
public class OnlineTestFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares one value. It also outlives any single
     * fragment for as long as the process runs.
     */
    public static boolean testsubjectall = false;
    List<Questions> All_QUESTION_LIST;
    List<MatrixOption> AlllangMATRIXOPTIONS;
    List<QuestiontimeCalc> ConsumeQuestiontime;
    List<MatrixOption> MATRIXOPTIONS;
    String[] Matrixlistitem;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<Questions> QUESTION_LIST;
    ImageView QuestionAddMenu;
    View QuestionListView;
    ImageView QuestionMenu;
    View QuestionReviewListView;
    ImageView QuestionReviewMenu;
    View QuestionView;
    String[] Questionids;
    ImageView QuestionlistMenu;
    String[] Questionsortids;
    int Questiontype;
    RadioButton Radiobuttonfalse;
    RadioButton Radiobuttontrue;
    Spinner Sptestsubjects;
    ProgressDialog analitycsDetailProgressbar;
    JSONObject answerall;
    private String[] arrayLang;
    ArrayList<String> arrayList;
    Button btnSolution;
    ProgressDialog categoryProgressbar;
    boolean changeanswer;
    int[] colorquestion;
    int[] colorreviewquestion;
    int[] colorsortquestion;
    int[] colorsortreviewquestion;
    public TextView countdowntimer;
    CountDownTimer countdowntimertotal;
    List<Questions> currentQuestionsData;
    CustomMassages[] custommsg;
    ProgressDialog deleteTestProgressbar;
    String duration;
    EditText et;
    boolean firstload;
    GridView gridQuestionReview;
    GridView gridViewQuestionlist;
    Set<Integer> hashStorelist;
    LinearLayout l_calc;
    LinearLayout l_showsolution;
    String[] lang;
    private String[] language;
    private LanguagesDetail[] languageDateils;
    ProgressDialog languageProgressbar;
    String languageids;
    long lastlong;
    LinearLayout linearFillTheBlanks;
    LinearLayout linearMatrix;
    LinearLayout linearMultipleChoice;
    LinearLayout linearQueTime;
    LinearLayout linearSingleChoice;
    LinearLayout linearTrueFalse;
    LinearLayout linearquematrix;
    QuestionsResponse mQuestionResponses;
    ImageView nextQuestionMenu;
    int oldselected;
    String optionId;
    ProgressDialog pauseTestAnswerProgressbar;
    ProgressDialog percentaeProgressbar;
    ImageView previousQuestionMenu;
    LinearLayout previousQuestionbg;
    ProgressDialog progressbar;
    PauseTest pt;
    String qId;
    LinearLayout qlistreviewLayout;
    HashMap<Integer, String> queHashMap;
    CountDownTimer quecountdowntimertotal;
    String queduration;
    long queremainingtime;
    ProgressDialog questionProgressbar;
    QuestionlistAdapter questionadapter;
    LinearLayout questionbg;
    LinearLayout questionlayout;
    LinearLayout questionlistbg;
    LinearLayout questionlistlayout;
    public TextView questionnumber;
    QuestionlistAdapter questionreviewadapter;
    long questiontime;
    /**
     * This is a boxed Long, so it stays null until assigned. Unboxing it while null throws a
     * NullPointerException.
     */
    Long questiontimecalc;
    CountDownTimer questiontimer;
    TextView quetimer;
    /**
     * Boxed like questiontimecalc, so it is null until assigned and must be set before any
     * arithmetic.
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
     * Kept apart from randomQuestionId, so option order and question order are tracked separately.
     */
    List<String> randomOptionId;
    List<String> randomQuestionId;
    int realPostion;
    long remainingtime;
    LinearLayout reviewlistbg;
    View rootView;
    ScrollView scrollquestion;
    HashMap<Integer, String> sectionHashMap;
    List<Integer> selectedLanguage;
    private MultiSelectionSpinner spinner;
    private SpinAdapter sptestsubjectadapter;
    String storeall;
    List<Integer> storelist;
    List<Integer> storesortlist;
    ProgressDialog submitAnswerProgressbar;
    TestAnalitycisDetail testanalytics;
    boolean testcomplete;
    /**
     * Boxed and null until assigned, unlike totaltime, which starts at 0L.
     */
    Long testduration;
    String testid;
    String testname;
    TestSubjectCategory[] testsubject;
    long testtimeresume;
    String testtype;
    TextView textheader;
    TextView textheaderreview;
    public TextView textrightmarks;
    public TextView textwrongmarks;
    String totalmarks;
    String totalquestions;
    public boolean isexit = false;
    String oldTitle = "";
    boolean isFirsttime = false;
    int selecteditem = 1000;
    boolean questiontimeover = true;
    int timecounter = -1;
    boolean skiptest = false;
    boolean testtimeover = true;
    boolean quetimeover = true;
    String matrixanswerid = "0";
    /**
     * The only boxed duration field that starts non-null, so it can be unboxed from the outset.
     */
    Long totaltime = 0L;
    boolean questionlistopenflag = false;
    int currentqustionno = 0;
    int startid = 0;
    /**
     * Must match the count of option buttons, rOption1 through rOption12. Adding or removing a
     * button without changing this leaves the two out of step.
     */
    int totalOption = 12;
    String testsubjectid = null;
    /**
     * Pattern for three zero-padded two-digit fields. For example, String.format(FORMAT, 1, 5, 9)
     * gives "01:05:09", and a first value of 100 prints as "100:05:09" with no truncation.
     */
    String FORMAT = "%02d:%02d:%02d";
    private MainActivity mainActivity;
    private Global mGlobal;
    private List<String> mOriginalAnswers;
    private QuestionExplanationData explanation;
    private TouchyWebView wvEssayTxt, wvQuestionTxt;
    private RegisterResponse registerResponse;
    ImageView btnCalc, btnClean;
}
