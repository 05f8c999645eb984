package sylarix.thecavalier.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.MultiSelectionSpinner;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.LanguagesDetail;
import sylarix.thecavalier.json.QuestionExplanationData;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.json.QuestiontimeCalc;
import sylarix.thecavalier.json.TestSubjectCategory;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OnlineTestFragment extends Fragment {

    public TextView countdowntimer;
    public static boolean testsubjectall;
    boolean firstload;
    public TextView textwrongmarks;
    public TextView textrightmarks;

    boolean changeanswer = false;
    boolean isFirsttime = false;
    TestSubjectCategory[] testsubject;
    String testid;
    Long testduration;
    private MainActivity mainActivity;
    private Global mGlobal;
    LinearLayout qlistreviewLayout;
    LinearLayout l_calc;
    LinearLayout questionbg;
    LinearLayout questionlistbg;
    LinearLayout reviewlistbg;
    Spinner Sptestsubjects;
    LinearLayout l_showsolution;


    int oldselected;
    LinearLayout questionlayout;
    LinearLayout questionlistlayout;

    List<String> randomQuestionId;
    HashMap<Integer, String> sectionHashMap;
    HashMap<Integer, String> queHashMap;

    int realPostion;

    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    private QuestionExplanationData explanation;
    String languageids;
    CountDownTimer countdowntimertotal;
    CountDownTimer quecountdowntimertotal;

    long remainingtime;
    long queremainingtime;
    int timecounter = -1;
    boolean testtimeover = true;
    int currentqustionno = 0;
    TextView quetimer;

    List<QuestiontimeCalc> ConsumeQuestiontime;

    private MultiSelectionSpinner spinner;
    String[] lang;
    private LanguagesDetail[] languageDateils;
    List<Integer> selectedLanguage;

    boolean questionlistopenflag = false;
    Long quetotaltime;
    long lastlong;
    long testtimeresume;
    String[] Questionids;
    String[] Questionsortids;

    ProgressDialog progressbar;
    String FORMAT = "%02d:%02d:%02d";

    /**
     * This builds a comma list of language ids from the selected spinner indices. For example,
     * selected indices 0 and 2 with ids 3 and 7 give "3,7" and lang {"3","7"}.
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

    public void initexamdata() {
        Global.onlinetest = true;

        testsubjectall = true;
        changeanswer = false;
        firstload = true;
        // commit() writes synchronously, so the test id is stored before the exam timers start.
        SharedPreferences.Editor editor = Global.sharedPreferences.edit();
        editor.putString(Constant.TestID, testid);
        editor.commit();

        if (Global.currenttest != null && Global.currenttest.Clock != null && !Global.currenttest.Clock.equals("")) {

            // Separators in the Clock pattern are kept, so "hh:mm:ss" becomes "%02d:%02d:%02d".
            // The "min" pattern has no placeholders and is handled below.
            FORMAT = Global.currenttest.Clock.replace("hh","%02d").replace("mm","%02d").replace("ss","%02d");


            if(Global.currenttest.Clock.equals("min"))
            {
                FORMAT = "%02d";
            }
        }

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
     * All three panes are hidden and unhighlighted first so exactly one shows. 0 is the question,
     * 1 the question list and 2 the review list; questionlistopenflag is true only for the lists.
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


    public void Starttimer(Long time) {

        countdowntimertotal = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {

                if (Global.onlinetest) {
                    isFirsttime = false;
                    testtimeresume = millisUntilFinished;
                    // The flag testtimeover marks that a new question has just been shown. The
                    // previous entry's endtime is closed only if it was never set, and a new
                    // QuestiontimeCalc is added for the current question. It starts where the last
                    // tick left off, or at testduration on the very first one.
                    if (testtimeover) {
                        // timecounter starts at -1, so the first tick only adds entry 0; entry 0's
                        // endtime is kept up by the else branch below.
                        if (timecounter > 0) {
                            if (ConsumeQuestiontime.get(timecounter).endtime == 0) {
                                long endsecs = millisUntilFinished;
                                ConsumeQuestiontime.get(timecounter).endtime = endsecs;
                            }
                        }
                        timecounter++;
                        QuestiontimeCalc qtc = new QuestiontimeCalc();
                        qtc.id = QUESTIONANSWERLIST.get(currentqustionno).question.questionid;
                        if (lastlong != 0) {
                            long startsecs = lastlong;
                            qtc.starttime = startsecs;
                        } else {
                            qtc.starttime = testduration;
                        }
                        testtimeover = false;

                        ConsumeQuestiontime.add(qtc);

                    } else {

                        // Between question changes, each tick moves the current entry's end, so
                        // endtime always holds the latest time remaining.
                        lastlong = millisUntilFinished;
                        ConsumeQuestiontime.get(timecounter).endtime = millisUntilFinished;
                    }
                    if (FORMAT.equals("%02d")) {
                        // With the "min" clock only whole minutes are shown, truncated: 90000 ms
                        // shows "01".
                        countdowntimer.setText("" + String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    }
                    else {
                        // Hours, minutes and seconds are always passed in that order, so FORMAT
                        // must have three placeholders in that order. For example, 3725000 ms
                        // gives 1, 62 - 60 = 2 and 3725 - 3720 = 5, shown as "01:02:05".
                        countdowntimer.setText("" + String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                    }
                    remainingtime = millisUntilFinished;

                } else {
                    // Once the test is no longer active, the next tick stops this timer.
                    countdowntimertotal.cancel();
                }


            }

            public void onFinish() {

                // The test is submitted on timeout only when TimeBound is "1"; otherwise the
                // display stays at its last value.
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

    public void startqueTimer(Long time) {
        // The timer runs one second longer than the question's time and every display subtracts
        // that second back. It moves on at the first tick with under 2005 ms left, so onFinish has
        // nothing to do. For example, 30000 gives a 31000 ms timer that starts at 00:00:30 and
        // switches at the tick showing 00:00:01.
        quecountdowntimertotal = new CountDownTimer(time + 1000, 1000) {


            public void onTick(long millisUntilFinished) {

                if (Global.onlinetest) {
                    // Time for the current question is up: move on to the next question that still has time left
                    if (millisUntilFinished < 2005) {

                        // The total timer is cancelled here; its per-question bookkeeping stops
                        // while the question changes.
                        if (countdowntimertotal != null) {
                            countdowntimertotal.cancel();
                        }



                        currentqustionno = currentqustionno + 1;

                        // In single-section mode this walks forward through the section, skipping
                        // questions whose spent time already reaches quetotaltime and marking them
                        // "over". It stops at the first question with time left. The loop is
                        // bounded by Questionids.length, so it tries at most that many questions.
                        if (!testsubjectall) {
                            List<String> questatus = new ArrayList<String>();
                            for (int i = 0; i < Questionids.length; i++) {

                                // This holds while the index is below the last sort id. Past it,
                                // the walk wraps to the first sort id minus one, since sort ids
                                // are 1-based. For example, sort ids 5 to 8 make index 8 wrap to
                                // 4.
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
                            // collected. If any exist, the section is marked over and another one
                            // is looked for.
                            if (queHashMap.size() == Questionsortids.length) {
                                for (int i = 0; i < queHashMap.size() - 1; i++) {
                                    if (queHashMap.get(Integer.parseInt(Questionsortids[ i])).equals("over")) {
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
                            for (int i = 0; i < Questionids.length; i++) {

                                // In all-subjects mode the walk wraps to question 0 once the index
                                // reaches Questionids.length.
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
                        quetimer.setText("" + "done!");


                        // The answer colours are refreshed only if an answer changed, since the
                        // shown question has just moved.
                        if (changeanswer) {
                            setColor();
                        }


                    } else {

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

                    queremainingtime = millisUntilFinished;
                } else {
                    quecountdowntimertotal.cancel();
                }


            }

            public void onFinish() {
            }

        }.start();
    }
    private void checkInotherSection() {

        List<String> secStatus = new ArrayList<String>();

        // queHashMap holds statuses for one section only, so it is cleared before moving on. The
        // search starts after oldselected and wraps to index 1, so spinner index 0 is never chosen
        // here.
        int oldselected1 = oldselected + 1;
        queHashMap.clear();
        for (int i = 1; i < (testsubject.length - 1); i++) {

            if (oldselected1 < (testsubject.length)) {

                if (sectionHashMap.containsKey(oldselected1)) {
                    if (!sectionHashMap.get(oldselected1).equals("over")) {
                        Sptestsubjects.setSelection(oldselected1);


                    } else {
                        oldselected1 = oldselected1 + 1;
                    }

                } else {
                    Sptestsubjects.setSelection(oldselected1);

                }
            } else {
                oldselected1 = 1;
                Sptestsubjects.setSelection(oldselected1);
            }
        }
        for (int i = 0; i < sectionHashMap.size(); i++) {

            if (sectionHashMap.get(oldselected).equals("over")) {
                secStatus.add("over");
            }
        }
        // Index 0 is not counted as a section. When every other section has a status, remaining
        // time is zeroed and all answers are collected.
        if (sectionHashMap.size() == (testsubject.length - 1)) {
            if (!secStatus.contains("remaining")) {

                remainingtime = 0;
                getAllAnswer();
            }
        }
    }
    private void checkSingleChoice(RadioButton rOption1, RadioButton rOption2, RadioButton rOption3, RadioButton rOption4, RadioButton rOption5, RadioButton rOption6, RadioButton rOption7, RadioButton rOption8, RadioButton rOption9, RadioButton rOption10, RadioButton rOption11, RadioButton rOption12, int position, int clickId, int curqustionno, int truePosition) {

        // A click is applied only if it belongs to the question still shown. The question timer
        // may already have moved currentqustionno.
        if(curqustionno  == currentqustionno){
        changeanswer = true;

        // Tapping the option that is already stored clears the answer, so a choice can be toggled
        // off.
        if(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals(""+position))  {

            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked = "";

        }
        else
        {
        // All twelve options are cleared first so that only the clicked one stays checked; clickId
        // is 1 to 12.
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
        // Answers are stored on the original list entry, reached through randomQuestionId. The
        // stored value is the field realPostion, which must be set before this call.
        int originalid = (Integer.parseInt(randomQuestionId.get(currentqustionno)));
        QUESTIONANSWERLIST.get(originalid).checked = "" + realPostion;
            Log.e("queid",""+ originalid);
            Log.e("answer",QUESTIONANSWERLIST.get(originalid).checked);
    }
        }  if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
            // The solution button appears only for an answered question in a test that allows
            // solutions.
            if(Global.currenttest.showsolution.equals("1"))
            l_showsolution.setVisibility(View.VISIBLE);}
    }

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
                // The progress dialog is hidden on success and on error alike.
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

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                // Volley calls this when it builds the request body, so it uses the question
                // current at send time.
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



    public void openQuestionExplanation() {

        // explanation must already be set by getQueSolution's response. Commas in the answer
        // become spaces, so "1,3" shows as "1 3".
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


}
