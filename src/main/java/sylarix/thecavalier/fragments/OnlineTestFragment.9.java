package sylarix.thecavalier.fragments;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.MultiSelectionSpinner;
import sylarix.thecavalier.adapter.QuestionlistAdapter;
import sylarix.thecavalier.adapter.SpinAdapter;
import sylarix.thecavalier.json.CustomMassages;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.LanguagesDetail;
import sylarix.thecavalier.json.PauseTest;
import sylarix.thecavalier.json.Questions;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.json.QuestionsResponse;
import sylarix.thecavalier.json.QuestiontimeCalc;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.json.TestAnalitycisDetail;
import sylarix.thecavalier.json.TestSubjectCategory;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Fragment that runs an online test: it loads questions filtered by language, keeps the answers in
 * answerall, and talks to the server through Volley POST requests that each show a blocking
 * ProgressDialog until the response or error arrives.
 */
public class OnlineTestFragment extends Fragment {

    private MainActivity mainActivity;
    ProgressDialog submitAnswerProgressbar,deleteTestProgressbar,analitycsDetailProgressbar,pauseTestAnswerProgressbar,categoryProgressbar,percentaeProgressbar;

    String[] Questionids;
    PauseTest pt;
    int currentqustionno = 0;
    private RegisterResponse registerResponse;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<Questions> QUESTION_LIST;
    List<Questions> All_QUESTION_LIST;
    QuestionsResponse mQuestionResponses;
    String totalquestions;

    /**
     * Posts every collected answer for this test. On success the finish flow continues in
     * DeleteProgressTest. On a network error only the dialog is dismissed; nothing is retried.
     */
    public void SubmitAnswer() {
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
                    if (registerResponse.result.equals("success")) {
                        // Stop the per-question timer before anything else so it cannot fire after
                        // the test has been submitted.
                        if(questiontimer != null){
                            questiontimer.cancel();
                        }
                        // This must be set before DeleteProgressTest, whose response checks it to
                        // choose between showing results and returning to view 2.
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
     * is sent.
     */
    public void getPauseTestAnswer() {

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
                    pt = JSONUtils.getPauseTestAnswer(response);

                    // A saved record counts only when it carries a testid; a null or empty parse
                    // falls through to a fresh start.
                    if (pt != null && pt.testid != null) {
                        InitpauseforQuestion();
                    } else {
                        testtimeover = true;
                        isFirsttime = true;
                        Log.e("testduration.....", "" + testduration);
                        // A fresh start gets the full testduration and shows whatever question
                        // currentqustionno points at.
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
        }

    }

    /**
     * Clears the server-side progress record for this test. This is the second step of finishing
     * and the exit path when a test is left unfinished.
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
                // Online-test mode ends as soon as any response arrives, whatever it contains.
                Global.onlinetest = false;


                if (testcomplete) {

                    // A completed test with testtype "1" and ShowResult "1" fetches analytics
                    // first. Every other completed test goes straight to feedback.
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

                    // When the test was not completed, the user is sent back to view 2.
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
     * Records the current question's sequence id as the student's position, without a dialog. The
     * response is only logged and errors are ignored.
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
                // This is read when Volley builds the body. If currentqustionno changes before the
                // request is sent, the later index is used, and Questionids must already be built
                // by setLanguageData.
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
     * Loads this student's analytics for the test. Both branches end in OpenCompletedTestDialog,
     * so testanalytics is always assigned before that dialog opens.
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
     * Fetches the custom messages shown with the result. No form fields are sent, only the header.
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


                // custommsg must be parsed before the dialog that displays it is opened.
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
     * Fills the subject spinner with the server's categories plus a leading "All Question" entry.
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
                        categoryProgressbar.hide();
                    }
                    TestSubjectCategory[] tsc = JSONUtils.getTestSubjectCategory(response);
                    // The synthetic entry has id "0" and always sits at index 0, shifting every
                    // server category up by one. For example, 3 categories from the server give an
                    // array of 4, and tsc[0] lands in testsubject[1].
                    TestSubjectCategory temptsc = new TestSubjectCategory();
                    temptsc.id = "0";
                    temptsc.name = "All Question";
                    testsubject = new TestSubjectCategory[tsc.length + 1];

                    testsubject[0] = temptsc;

                    for (int i = 1; i < tsc.length + 1; i++) {

                        testsubject[i] = tsc[i - 1];
                    }

                    sptestsubjectadapter = new SpinAdapter(mainActivity.getApplicationContext(),
                            android.R.layout.simple_spinner_item, testsubject,TypeOfData.TestSubject);
                    Sptestsubjects.setAdapter(sptestsubjectadapter);
                    // Selection starts on "All Question".
                    Sptestsubjects.setSelection(0);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (categoryProgressbar != null) {
                        categoryProgressbar.dismiss();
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
    }

    TestSubjectCategory[] testsubject;
    String testname;
    String testid;
    String qId, optionId;
    String[] lang;
    private String[] arrayLang;
    private MultiSelectionSpinner spinner;
    Spinner Sptestsubjects;
    private String[] language;
    private LanguagesDetail[] languageDateils;
    GridView gridQuestionReview;
    GridView gridViewQuestionlist;
    QuestionlistAdapter questionadapter,questionreviewadapter;
    JSONObject answerall;
    boolean isFirsttime = false;
    CountDownTimer questiontimer;
    Long testduration;
    boolean testtimeover = true;
    Long questiontimecalc;
    private SpinAdapter sptestsubjectadapter;
    List<Integer> storelist;
    List<String> randomQuestionId;
    List<String> randomOptionId;
    String testtype;
    boolean testcomplete;
    List<QuestiontimeCalc> ConsumeQuestiontime;
    CustomMassages[] custommsg;
    TestAnalitycisDetail testanalytics;

    /**
     * Builds the question list for the known languages and sets up both grids, then resumes the
     * test. With no questions at all, online-test mode ends and the user returns to view 2.
     */
    public void setLanguageData()
    {
        if(All_QUESTION_LIST.size() > 0) {

            // lang holds every id in languageDateils, not only the selected ones. The filter below
            // therefore keeps every question whose language is listed there.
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
            // Both server fields are comma-separated. For example, "4,1,3" becomes the list [4, 1,
            // 3].
            randomQuestionId = new ArrayList<String>(Arrays.asList(qId.split(",")));
            randomOptionId = new ArrayList<String>(Arrays.asList(optionId.split(",")));
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (int i = 0; i < languageDateils.length; i++) {
                arrayLang[i] = languageDateils[i].name;
                for (int j = 0; j < language.length; j++) {
                    if (language[j].equals(languageDateils[i].id)) {
                        // A name is appended once for each matching entry in language, and
                        // selectedlangtemp collects the same names in the same order.
                        sb.append("'").append(languageDateils[i].name.replace("'", "\\'")).append("',");
                        selectedlangtemp[count] = languageDateils[i].name;
                        count++;
                    }
                }
            }

            // Drops the trailing comma left by the loop above.
            sb.deleteCharAt(sb.length() - 1);
            // Removes the quotes again, so the selected names "English" and "Hindi" become
            // "English,Hindi".
            String something = sb.toString().replace("'", "");
            spinner.setItems(arrayLang, something, false);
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

                    // A sequence number is added only once, even when several languages share it.
                    // For example, question 1 in two languages plus question 2 gives "1,2", while
                    // QUESTIONANSWERLIST gets three entries.
                    if (!Arrays.asList(qustionidsb.toString().split(",")).contains(All_QUESTION_LIST.get(ii).sequenceno))
                        if (qustionidsb.toString().equals("")) {
                            qustionidsb.append(All_QUESTION_LIST.get(ii).sequenceno);
                        } else {
                            qustionidsb.append("," + All_QUESTION_LIST.get(ii).sequenceno);
                        }
                }
            }

            if (QUESTION_LIST.size() != 0) {

                spinner.setItems(arrayLang, something, false);
                spinner.setSelection(selectedlangtemp);

                // Questionids has one entry per distinct sequence number, in order of first
                // appearance, and currentqustionno indexes into it.
                Questionids = new String[qustionidsb.toString().split(",").length];

                Questionids = qustionidsb.toString().split(",");

                totalquestions = "" + Questionids.length;

                // The colour arrays run parallel to Questionids, one slot per question, and new
                // Java int arrays already start at 0.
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
                // Start from the first question before ResumeTest applies any saved state.
                currentqustionno = 0;
                ResumeTest();
            }
        }else{

            Global.onlinetest = false;
            mainActivity.displayView(2);
        }
    }

    int[] colorquestion,colorreviewquestion;

    /**
     * Totals the recorded time for one question by adding starttime minus endtime for every span
     * whose id matches that question's questionid. A question visited several times adds up all
     * its spans, and one with no spans returns 0. The questiontimecalc field is reset on every
     * call.
     */
    private long countQueTime(int queno){

        questiontimecalc = 0L;

        for(int t=0;t < ConsumeQuestiontime.size();t++){

            if(ConsumeQuestiontime.get(t).id.equals(QUESTIONANSWERLIST.get(queno).question.questionid)){

                questiontimecalc = questiontimecalc + (ConsumeQuestiontime.get(t).starttime -  ConsumeQuestiontime.get(t).endtime);
            }

        }

        return questiontimecalc;
    }

    /**
     * Wraps a question fragment in a minimal page that forces black text on a white background.
     * JavaScript is enabled so scripts in the markup run.
     */
    public void loadWebData(TouchyWebView webView, String data) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The value is a percentage, so the page starts at 100% with no auto-fit.
        webView.setInitialScale(100);
        // Pinch zoom stays available, but no on-screen zoom buttons are drawn.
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

        // The base URL is what relative links and resources in data resolve against.
        webView.loadDataWithBaseURL("http://testportal.example", content, "text/html", "UTF-8", null);
    }

    /**
     * Opens the device's default calculator app in its own task. On a device without a calculator
     * app, startActivity throws ActivityNotFoundException.
     */
    public void showCalculator(){

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
