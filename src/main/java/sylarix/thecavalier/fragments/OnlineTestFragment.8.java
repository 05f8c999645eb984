package sylarix.thecavalier.fragments;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.MultiSelectionSpinner;
import sylarix.thecavalier.json.CustomMassages;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.LanguagesDetail;
import sylarix.thecavalier.json.MatrixOption;
import sylarix.thecavalier.json.Questions;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.json.QuestionsResponse;
import sylarix.thecavalier.json.QuestiontimeCalc;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.json.TestAnalitycisDetail;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment that runs an online test: it loads the questions, the test languages and the matrix
 * options from the server, saves progress on pause, and shows the result dialog when the test is
 * finished.
 */
public class OnlineTestFragment extends Fragment {


    private MainActivity mainActivity;

    private RegisterResponse registerResponse;

    private TouchyWebView wvQuestionTxt;

    private TouchyWebView wvEssayTxt;

    private LanguagesDetail[] languageDateils;

    TestAnalitycisDetail testanalytics;

    String testname, testid, testtype;

    public TextView countdowntimer, questionnumber, textrightmarks, textwrongmarks;

    TextView quetimer;

    View rootView;

    View QuestionView, QuestionListView, QuestionReviewListView;

    ImageView QuestionMenu, QuestionAddMenu, QuestionlistMenu, QuestionReviewMenu, previousQuestionMenu, nextQuestionMenu;

    LinearLayout qlistreviewLayout, l_showsolution, l_calc;

    ScrollView scrollquestion;

    LinearLayout linearFillTheBlanks, linearSingleChoice, linearMultipleChoice, linearTrueFalse, linearMatrix, linearquematrix, linearQueTime;

    ImageView btnCalc,btnClean;

    Button btnSolution;

    GridView gridViewQuestionlist, gridQuestionReview;

    RadioButton rOption1, rOption2, rOption3, rOption4, Radiobuttontrue, Radiobuttonfalse, rOption5, rOption6 ,rOption7 ,rOption8 ,rOption9, rOption10, rOption11, rOption12;

    LinearLayout questionbg, questionlistbg, reviewlistbg, previousQuestionbg, questionlayout, questionlistlayout;

    Set<Integer> hashStorelist;

    List<Integer> storelist;

    ProgressDialog questionProgressbar;

    ProgressDialog languageProgressbar;

    List<MatrixOption> AlllangMATRIXOPTIONS;

    List<Questions> QUESTION_LIST;

    List<QuestiontimeCalc> ConsumeQuestiontime;

    List<Questions> All_QUESTION_LIST;

    List<MatrixOption> MATRIXOPTIONS;

    List<QuestionsAnswerList> QUESTIONANSWERLIST;

    Spinner Sptestsubjects;

    /**
     * When true, a pause-save response is acted on; when false, that response is parsed but
     * otherwise ignored.
     */
    public boolean isexit = false;

    String[] lang, Matrixlistitem;

    /**
     * Sent as "matrixanswerid" by GetMatrix; stays "0" until something assigns it.
     */
    String matrixanswerid = "0";

    QuestionsResponse mQuestionResponses;

    CustomMassages[] custommsg;

    int Questiontype;

    /**
     * Total optin for matrix
     */

    int totalOption = 12;

    boolean testcomplete;

    CountDownTimer questiontimer;

    /**
     * Must run after rootView is inflated. Views in the question pane are looked up under
     * QuestionView, and the grids under their own pane views, so the ids only need to be unique
     * within each pane. The option radio buttons are looked up from rootView instead.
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
        // The question tab starts with the buttonclick background colour.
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



        // Calling this again replaces every list and set, which discards any answers, stored
        // questions and timings held so far.
        storelist = new ArrayList<>();
        hashStorelist = new HashSet<>();
        QUESTION_LIST = new ArrayList<>();
        All_QUESTION_LIST = new ArrayList<>();
        QUESTIONANSWERLIST = new ArrayList<>();
        ConsumeQuestiontime=new ArrayList<>();

    }


    public void OpenCompletedTestDialog() {
        // With no analytics there is nothing to report, so the dialog is skipped and view 2 is
        // shown instead.
        if (testanalytics != null) {
            String dialogmassage = null;
            // Throws NumberFormatException if the server's percentage is not numeric.
            float percentage = Float.parseFloat(testanalytics.percentage);
            if (Global.currenttest.ShowCustomMessage.equals("1")) {

                // Both ends of a range are inclusive, and the first range that matches wins. For
                // example, with ranges 0–50 and 50–100, a score of 50 takes the first remark. If
                // no range matches, dialogmassage stays null and the dialog shows no message.
                for (int i = 0; i < custommsg.length; i++) {
                    if (Float.parseFloat(custommsg[i].rangefrom) <= percentage && Float.parseFloat(custommsg[i].rangeto) >= percentage) {
                        // The score is added to the remark only when results are set to be shown.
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

            // A non-cancelable dialog ignores the back key by default, so the key listener below
            // handles back explicitly by closing the dialog and going to view 2.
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
                    // Stored in Global before the view switch, so it is already set when view 3 is
                    // displayed.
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

    private MultiSelectionSpinner spinner;

    TextView textheader;


    /**
     * Opens the feedback screen on top of this one. Back returns here because the replace is added
     * to the back stack.
     */
    public void opentestfeedback() {

        TestFeedbackFragment newFragment = new TestFeedbackFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("testname", testname);
        bundle.putString("testid", testid);
        bundle.putString("testtype", testtype);
        // "testanalyticsid" is only put in the bundle when analytics exist, so the feedback
        // fragment has to handle the key being absent.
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
     * Sends the answers collected so far so the test can be resumed later. The server result only
     * matters when isexit is set.
     */
    public void pausetestvolley(final String alldata) {
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.SUBMIT_PAUSE_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty response body, which is why the null branch below
                // exists.
                registerResponse = new Gson().fromJson(response.toString(), RegisterResponse.class);

                if (isexit) {
                    if (registerResponse != null) {
                        // The comparison ignores case, so "Success" and "SUCCESS" are also
                        // accepted.
                        if (registerResponse.result.toLowerCase().equals("success")) {
                            // The per-question timer is stopped before the saved progress is
                            // deleted, so it cannot tick against a test that has been cleared.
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
                // This Content-Type matches the form encoding Volley uses for the map returned by
                // getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);

    }


    /**
     * Loads every question of the test, then chains into getLanguage. The language step therefore
     * only starts after the questions have arrived.
     */
    public void GetQuestion() {

        questionProgressbar = new ProgressDialog(mainActivity);

        questionProgressbar.setMessage("Getting Data...");
        questionProgressbar.setIndeterminate(false);
        questionProgressbar.setCancelable(false);
        questionProgressbar.show();

        // The progress dialog is shown before this check. With no connection, no request is sent
        // and nothing here dismisses the dialog.
        if (Global.ConnectionDetector.isInternetAvailble()) {
            StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_ALL_QUESTION, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (questionProgressbar != null)
                        questionProgressbar.dismiss();

                    // GetTestCategory is started before the questions are parsed.
                    GetTestCategory();
                    // Arrays.asList gives a fixed-size list, so add or remove on All_QUESTION_LIST
                    // throws UnsupportedOperationException. Only set works on it.
                    All_QUESTION_LIST = Arrays.asList(JSONUtils.getQuestions(response));
                    // The same response body is parsed a second time to keep the whole response
                    // object as well as the question array.
                    mQuestionResponses = JSONUtils.getQuestions1(response);


                    getLanguage();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (questionProgressbar != null)
                        questionProgressbar.dismiss();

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
        }

    }

    /**
     * Fetches the languages for this test and passes them to setLanguageData.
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

                    // The dialog is dismissed only after setLanguageData returns, so it stays on
                    // screen for the whole setup step.
                    languageDateils = JSONUtils.getTestLanguage(response);
                    setLanguageData();
                    if (languageProgressbar != null)
                        languageProgressbar.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (languageProgressbar != null)
                        languageProgressbar.dismiss();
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
        }
    }

    /**
     * Fetches the matrix options for the current matrix answer id, keeps only those in the
     * selected languages, and then renders the current question if it is type 5 or 6.
     */
    public void GetMatrix() {
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.TEST_GET_MATRIX_OPTION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A fixed-size view over the parsed array. The filtered copy below is a normal
                // ArrayList.
                AlllangMATRIXOPTIONS = Arrays.asList(JSONUtils.getMatrixOption(response));
                // Holds totalOption slots, all null until they are filled.
                Matrixlistitem = new String[totalOption];
                MATRIXOPTIONS = new ArrayList<>();

                // Keep only the matrix options in the selected languages
                for (int i = 0; i < AlllangMATRIXOPTIONS.size(); i++) {

                    Log.d("data", "" + AlllangMATRIXOPTIONS.get(i).languageid);
                    // lang must be set before a response arrives, because Arrays.asList on a null
                    // array throws NullPointerException. contains uses equals, so languageid must
                    // match a lang entry exactly. For example, lang {"1","3"} keeps options whose
                    // languageid is "1" or "3" and drops one with "2".
                    if (Arrays.asList(lang).contains(AlllangMATRIXOPTIONS.get(i).languageid))
                        MATRIXOPTIONS.add(AlllangMATRIXOPTIONS.get(i));

                }


                // Questiontype is read when the response arrives, not when the request was sent.
                // Any type other than 5 or 6 renders nothing.
                if (Questiontype == 5) {
                    showquestion5();
                } else if (Questiontype == 6) {
                    showquestion6();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("testid", testid);

                params.put("studentid", Global.profileDetail.id);
                // Volley calls getParams when it builds the request body, so this sends whatever
                // matrixanswerid holds at that moment.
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


}
