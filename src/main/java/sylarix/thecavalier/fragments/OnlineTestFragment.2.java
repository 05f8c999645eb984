package sylarix.thecavalier.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.ScientificCal;
import sylarix.thecavalier.adapter.QuestionlistAdapter;
import sylarix.thecavalier.adapter.SpinAdapter;
import sylarix.thecavalier.json.Questions;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.json.TestSubjectCategory;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.Global;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

// Fragment that runs an online test: question grids, navigation buttons,
// subject filter spinner and answer-clearing controls.
public class OnlineTestFragment extends Fragment {

    List<Questions> QUESTION_LIST;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    public boolean isexit = false;
    String testid;
    boolean isFirsttime = false;
    private MainActivity mainActivity;
    String testname, testtype, totalmarks, languageids;
    /**
     * Total test time in milliseconds, from the duration argument in minutes.
     */
    Long totaltime = 0l;
    private Global mGlobal;
    String duration;
    /**
     * Static, so the all-subjects flag is shared by every instance of this fragment.
     */
    public static boolean testsubjectall;
    private String[] language, arrayLang;
    CountDownTimer countdowntimertotal;
    long testtimeresume;
    Long testduration;
    /**
     * totalOption matches the twelve option widgets of each question type.
     */
    int startid = 0, totalOption = 12;
    int Questiontype;
    boolean changeanswer;
    ImageView QuestionMenu, QuestionlistMenu, QuestionReviewMenu, QuestionAddMenu, previousQuestionMenu,
            nextQuestionMenu, btnCalc, btnClean;
    LinearLayout previousQuestionbg;
    Button btnSolution;
    Set<Integer> hashStorelist;
    EditText et;
    RadioButton Radiobuttontrue, Radiobuttonfalse, rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10;
    RadioButton rOption11, rOption12;
    GridView gridViewQuestionlist, gridQuestionReview;
    int[] colorquestion, colorreviewquestion, colorsortquestion;
    String[] Questionids, Questionsortids;
    boolean questionlistopenflag = false, firstload;
    /**
     * currentqustionno is 0-based, while the grid and review lists hold 1-based numbers.
     */
    int currentqustionno = 0, oldselected;
    QuestionlistAdapter questionadapter, questionreviewadapter;
    /**
     * storelist holds review marks for all subjects; storesortlist holds them for the selected
     * subject only.
     */
    List<Integer> storelist, storesortlist;
    private SpinAdapter sptestsubjectadapter;
    String testsubjectid = null;
    List<String> randomQuestionId;
    Spinner Sptestsubjects;
    HashMap<Integer, String> queHashMap, sectionHashMap;
    Long quetotaltime;
    View rootView;

    /**
     * Reads the test arguments, loads questions and wires every navigation control. All handlers
     * share currentqustionno, the review lists and the subject filter state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.onlinetest_fragment, container,
                false);
        mGlobal = new Global();
        // The test runs fullscreen: the force-not-fullscreen flag is cleared before fullscreen is
        // set.
        mainActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mainActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        isexit = false;
        queHashMap = new HashMap<>();
        sectionHashMap = new HashMap<>();
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("start") && extras.getString("start") != null) {
                startid = Integer.parseInt(extras.getString("start"));
            }
            // The duration argument is in minutes and becomes milliseconds, so "1.5" gives 90000.
            totaltime = (long) (Float.parseFloat(extras.getString("duration")) * 1000 * 60);
            if (extras.containsKey("remaining_time")) {
                String ttttt = extras.getString("remaining_time");
                // A missing or "0" remaining time starts the test from the full duration.
                if (ttttt == null || ttttt.equals("0")) {
                    if (extras.containsKey("duration")) {
                        float ff = Float
                                .parseFloat(extras.getString("duration"));
                        float m = ff * 1000 * 60;
                        duration = "" + m;
                        testduration = (long) m;
                    }
                } else {
                    if (ttttt.length() > 0) {
                        // Colons are stripped and the digits read as one number, so "01:30"
                        // becomes 130.
                        ttttt = ttttt.replace(":", "");
                        duration = "" + ttttt;
                        testduration = Long.parseLong(ttttt);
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
                // Questions are fetched only when a test id is passed, and before initexamdata
                // runs.
                GetQuestion();
            }
        }
        // When back moves are disallowed, the previous-question control is hidden.
        if (Global.currenttest.AllowBackMove.equals("0")) {
            previousQuestionbg.setVisibility(View.GONE);
        }
        initexamdata();
        gridViewQuestionlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                getSelectedLanguages();
                if (changeanswer) {
                    setColor();
                }
                if (languageids.toString().length() > 0) {
                    displayView(0);
                    boolean allownext = true;
                    // When ResponseAllQuestions is "1", the current question must be answered
                    // before leaving it. randomQuestionId maps the display position to the index
                    // in QUESTIONANSWERLIST.
                    if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                        allownext = QUESTIONANSWERLIST.get(
                                Integer.parseInt(randomQuestionId
                                        .get(currentqustionno))).answer;
                    }
                    if (allownext) {
                        if (testsubjectall) {
                            // Questionids entries are 1-based sequence numbers. currentqustionno
                            // is 0-based, hence the minus 1.
                            currentqustionno = Integer
                                    .parseInt(Questionids[position]) - 1;
                            Log.e("current que:", "" + (currentqustionno + 1));
                            // With per-question time on, a question opens only while its budget
                            // quetotaltime minus the time already spent (countQueTime) is
                            // positive. Otherwise the click leaves the view as it is.
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long a = countQueTime(currentqustionno);
                                if (quetotaltime - (a) > 0) {
                                    // One second is added to testtimeresume before switching
                                    // questions. The paths that stay on the same question restart
                                    // the timer with testtimeresume - 1000 instead.
                                    testtimeresume += 1000;
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                updateQuestion(currentqustionno);
                            }
                            // storelist holds 1-based numbers of questions marked for review.
                            // Opening a question removes it from that list, and hashStorelist is
                            // kept in step.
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
                            currentqustionno = Integer
                                    .parseInt(Questionsortids[position]) - 1;
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long a = countQueTime(currentqustionno);
                                if (quetotaltime - (a) > 0) {
                                    updateQuestion(currentqustionno);
                                }
                            } else updateQuestion(currentqustionno);
                            // In subject-filtered mode only storesortlist is updated; storelist
                            // and hashStorelist stay unchanged.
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
                        // position indexes the review list, storelist in all-subjects mode and
                        // storesortlist when filtered. The question reloads only if it differs
                        // from the current one.
                        if (currentqustionno != storelist.get(position) - 1) {
                            currentqustionno = storelist.get(position) - 1;
                            if (Global.currenttest.showquestiontime.equals("1")) {
                                long a = countQueTime(currentqustionno);
                                if (quetotaltime - (a) > 0) {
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
                                long a = countQueTime(currentqustionno);
                                if (quetotaltime - (a) > 0) {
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
        QuestionlistMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The total timer is paused while the question list is shown.
                if (countdowntimertotal != null) countdowntimertotal.cancel();
                if (changeanswer) {
                    setColor();
                }
                displayView(1);
            }
        });
        QuestionMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getSelectedLanguages();
                if (Global.currenttest.showquestiontime.equals("1")) {
                    long a = countQueTime(currentqustionno);
                    if (quetotaltime - (a) > 0) {
                        updateQuestion(currentqustionno);
                    } else {
                        // If the current question's time is used up, the view moves on through the
                        // next-question handler.
                        nextQuestionMenu.performClick();
                    }
                } else updateQuestion(currentqustionno);

                setColor();
                displayView(0);
                // Type 4 questions take typed answers, so the input gets focus.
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
        QuestionAddMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!questionlistopenflag) {
                    String[] storeids = new String[storelist.size()];
                    for (int i = 0; i < storelist.size(); i++) {
                        storeids[i] = randomQuestionId.get(i);
                        Log.e("add review list", storeids[i]);
                        Log.e("store list", "" + storelist.get(i));
                    }
                    if (!Arrays.asList(storeids).contains(Integer
                            .parseInt(randomQuestionId.get(currentqustionno)))) {
                        Toast.makeText(getActivity(), "Question add to review",
                                Toast.LENGTH_SHORT).show();
                        // Adding to the list and then rebuilding it from hashStorelist keeps every
                        // number once. The list order then follows the set's iteration order.
                        if (!storelist.contains(currentqustionno + 1)) {
                            storelist.add(currentqustionno + 1);
                            hashStorelist.addAll(storelist);
                            storelist.clear();
                            storelist.addAll(hashStorelist);
                        }
                        if (!testsubjectall) {
                            if (!storesortlist
                                    .contains(currentqustionno + 1)) {
                                storesortlist.add(currentqustionno + 1);
                            }
                        }
                        if (Questiontype == 4) {
                            et.clearFocus();
                        }
                        // A non-empty checked value means an answer is stored. The question is
                        // then marked answered and gets colour code 4; otherwise it gets code 1.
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
                            // In filtered mode the sorted colour array is built separately, so it
                            // must be rebuilt after colorquestion changes.
                            if (!testsubjectall)
                                initcolorcode();
                        } else {
                            colorquestion[Integer.parseInt(
                                    randomQuestionId
                                            .get(currentqustionno))] = 1;
                            if (!testsubjectall)
                                initcolorcode();

                        }

                        // Both grids share colorquestion-derived data, so both are refreshed.
                        questionadapter.notifyDataSetChanged();
                        questionreviewadapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "Question already added",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        previousQuestionMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timer is cancelled first. Every later path either loads a question or
                // restarts the timer through Starttimer.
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
                        if (currentqustionno != 0) {
                            boolean prev = true;
                            if (!testsubjectall) {
                                prev = false;
                                // QUESTIONANSWERLIST holds arrayLang.length entries per question,
                                // so the backward scan starts at the current question's block. For
                                // example, question index 5 with 2 languages starts at entry 10
                                // and walks down to entry 0.
                                int end = currentqustionno * arrayLang.length;

                                for (int i = end; i > -1; i--) {

                                    // Reaching entry 0 while currentqustionno equals the first
                                    // filtered sequence number reopens that first question
                                    // (0-based, hence the minus 1) and ends the scan.
                                    if (currentqustionno == Integer
                                            .parseInt(Questionsortids[0]) && i == 0) {
                                        currentqustionno = Integer
                                                .parseInt(Questionsortids[0]) - 1;
                                        if (Global.currenttest.showquestiontime
                                                .equals("1")) {
                                            long a = countQueTime(currentqustionno);
                                            long qqq = quetotaltime - a;
                                            if (quetotaltime - (a) > 0) {
                                                testtimeresume += 1000;
                                                updateQuestion(currentqustionno);
                                            } else {
                                                // If the first question's time budget is used up,
                                                // the click repeats to look further back.
                                                previousQuestionMenu.performClick();
                                            }
                                        }else {
                                            updateQuestion(currentqustionno);
                                        }
                                        break;
                                    }
                                    if (QUESTIONANSWERLIST.get(i).visible) {

                                        // An earlier visible entry becomes the new current
                                        // question only while the current number is past the first
                                        // filtered one. Otherwise prev stays false and "first
                                        // question" is shown.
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
                                // In all-subjects mode the previous question is simply one index
                                // lower.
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
                            if (prev) {
                                if (Global.currenttest.showquestiontime.equals("1")) {
                                    long a = countQueTime(currentqustionno);
                                    long qqq = quetotaltime - a;
                                    if (quetotaltime - (a) > 0) {
                                        testtimeresume += 1000;
                                        updateQuestion(currentqustionno);
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(),
                                                "Time of previous question is completed",
                                                Toast.LENGTH_LONG).show();
                                        // The click repeats while questions have no time left, so
                                        // expired questions are skipped backwards until one with
                                        // time remains or the first question is reached.
                                        previousQuestionMenu.performClick();
                                    }
                                } else updateQuestion(currentqustionno);
                            } else {
                                // No move happened, so the total timer cancelled above is
                                // restarted one second lower, unless isFirsttime is set.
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
                        // In all-subjects mode the last index is Questionids.length - 1; there the
                        // view stays and "last question" is shown.
                        if ((Questionids.length - 1) != currentqustionno) {
                            boolean next = true;
                            if (!testsubjectall) {
                                next = false;
                                // The forward scan starts at the current question's block of
                                // arrayLang.length entries. For example, index 3 with 2 languages
                                // starts at entry 6. Only visible entries (the selected subject)
                                // with a larger sequenceno can become the next question.
                                int start = currentqustionno * arrayLang.length;
                                for (int i = start; i < QUESTIONANSWERLIST
                                        .size(); i++) {

                                    if (QUESTIONANSWERLIST.get(i).visible) {
                                        if (currentqustionno < Integer
                                                .parseInt(QUESTIONANSWERLIST
                                                        .get(i).sequenceno)) {

                                            Integer seqno = Integer
                                                    .parseInt(QUESTIONANSWERLIST
                                                            .get(i).sequenceno);

                                            int quesortid = Integer
                                                    .parseInt(Questionsortids[Questionsortids.length - 1]);

                                            // next stays true only while the last filtered
                                            // sequence number lies beyond currentqustionno + 1.
                                            // currentqustionno still moves to seqno in both cases.
                                            if (quesortid > currentqustionno + 1) {
                                                next = true;
                                            } else {
                                                next = false;
                                            }
                                            currentqustionno = seqno;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                currentqustionno++;
                            }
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
                                if (Global.currenttest.showquestiontime.equals("1")) {
                                    long a = countQueTime(currentqustionno);
                                    if (quetotaltime - (a) > 0) {
                                        testtimeresume += 1000;
                                        updateQuestion(currentqustionno);
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(),
                                                "Time of next question is completed",
                                                Toast.LENGTH_LONG).show();
                                        // The click repeats while questions have no time left, so
                                        // expired questions are skipped forwards until one with
                                        // time remains or the last question is reached.
                                        nextQuestionMenu.performClick();
                                    }
                                } else {
                                    updateQuestion(currentqustionno);
                                }
                            } else {
                                // No move happened, so the cancelled total timer is restarted one
                                // second lower, unless isFirsttime is set.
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
        Sptestsubjects
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, final View view,
                                               final int position, final long l) {
                        testsubjectid = ((TestSubjectCategory) sptestsubjectadapter.getItem(position)).id;

                        if (countdowntimertotal != null) countdowntimertotal.cancel();

                        // While firstload is set, the selection is only recorded. This keeps the
                        // initial spinner callback from rebuilding the grids.
                        if (!firstload) {
                            boolean allownext = true;
                            if (countdowntimertotal != null) countdowntimertotal.cancel();
                            if (Global.currenttest.ResponseAllQuestions.equals("1")) {
                                allownext = QUESTIONANSWERLIST
                                        .get(Integer
                                                .parseInt(randomQuestionId
                                                        .get(currentqustionno))).answer;
                            }

                            if (allownext) {
                                // Position 0 means all subjects: every entry becomes visible, both
                                // grids get the full lists, and the test jumps to the first
                                // question.
                                if (position == 0) {
                                    testsubjectall = true;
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

                                        long a = countQueTime(currentqustionno);
                                        if (quetotaltime - (a) > 0) {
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
                                    // of that subject only.
                                    storesortlist = new ArrayList<>();
                                    StringBuffer sbquestion = null;
                                    StringBuffer colorcode = null;

                                    String[] storeids = new String[storelist
                                            .size()];
                                    for (int i = 0; i < storelist.size(); i++) {
                                        storeids[i] = "" + storelist.get(i);
                                    }
                                    for (int supp = 0; supp < QUESTION_LIST
                                            .size(); supp++) {

                                        if (QUESTION_LIST
                                                .get(supp).subjectid
                                                .equals(testsubjectid)) {
                                            QUESTIONANSWERLIST.get(supp).visible = true;
                                            if (sbquestion == null) {
                                                sbquestion = new StringBuffer(
                                                        QUESTION_LIST
                                                                .get(supp).sequenceno);
                                                // Entry supp belongs to question position supp /
                                                // arrayLang.length. With 2 languages, entries 6 and
                                                // 7 both map to randomQuestionId position 3, so each
                                                // question adds one colour index.
                                                colorcode = new StringBuffer(
                                                        Integer.parseInt(randomQuestionId
                                                                .get(supp / arrayLang.length)) + "");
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
                                                colorcode.append(",").append(Integer.parseInt(randomQuestionId.get(supp / arrayLang.length)));
                                            }

                                            // storeids holds the review numbers as strings so they
                                            // compare with sequenceno. storesortlist keeps only
                                            // review-marked questions of this subject, without
                                            // duplicates.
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
                                    // The filtered grid labels are the distinct sequence numbers
                                    // of the chosen subject, in the order of QUESTION_LIST.
                                    Questionsortids = sbquestion.toString()
                                            .split(",");
                                    String[] colorcodes = colorcode.toString().split(",");
                                    colorsortquestion = new int[colorcodes.length];
                                    for (int c = 0; c < colorcodes.length; c++) {
                                        // Each filtered cell copies the colour of its question
                                        // from colorquestion; trim guards the index against spaces
                                        // around the comma-split parts.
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
                                    if (Questionsortids != null) {
                                        // The filtered view opens at its first question; the minus
                                        // 1 converts the 1-based sequence number.
                                        currentqustionno = Integer
                                                .parseInt(Questionsortids[0]) - 1;
                                        if (Global.currenttest.showquestiontime.equals("1")) {
                                            long a = countQueTime(currentqustionno);
                                            if (quetotaltime - (a) > 0) {
                                                updateQuestion(currentqustionno);
                                            } else {
                                                nextQuestionMenu.performClick();
                                            }
                                        } else {
                                            updateQuestion(currentqustionno);
                                        }
                                    }
                                    // testsubjectall is cleared only after the filtered grids are
                                    // in place, so the handlers above switch to Questionsortids
                                    // and storesortlist.
                                    testsubjectall = false;
                                }
                            } else {
                                // The current question is unanswered while answers are required,
                                // so the spinner returns to the last accepted subject.
                                Sptestsubjects.setSelection(oldselected);
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Attempt question is compulsory!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The accepted selection is remembered so a refused change can be undone.
                        oldselected = Sptestsubjects.getSelectedItemPosition();
                        firstload = false;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
        btnClean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing resets the widgets of the current question type. It always sets checked
                // to "" and answer to false for the entry of the current question.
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

                        for (int i = 0; i < totalOption; i++) {
                            int a = i + 1;
                            // The view ids checkOption1 up to checkOption12 are looked up by name,
                            // so the layout must define all totalOption of them. A missing one
                            // yields no view.
                            int resourceID = getResources().getIdentifier(
                                    "checkOption" + a, "id",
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
                            int a = i + 1;
                            // The fields EtOption1 up to EtOption12 are looked up by name in the
                            // activity rather than in rootView.
                            int resourceID = getResources().getIdentifier(
                                    "EtOption" + a, "id",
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
                        // Types 5 and 6 have no widgets cleared here; their view is redrawn from
                        // the reset entry.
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
                // The colours are recomputed so the grid shows the question as unanswered.
                setColor();
            }
        });
        btnCalc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent calc = new Intent(mainActivity, ScientificCal.class);
                startActivity(calc);
            }
        });

        btnSolution.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getQueSolution();
            }
        });
        return rootView;
    }
}
