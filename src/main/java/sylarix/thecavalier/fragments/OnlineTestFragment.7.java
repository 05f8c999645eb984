package sylarix.thecavalier.fragments;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.adapter.QuestionlistAdapter;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.PauseTest;
import sylarix.thecavalier.json.PauseTestQuestion;
import sylarix.thecavalier.json.Questions;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.json.QuestiontimeCalc;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs an online test as a grid of questions. It can pause the test by posting progress to the
 * server, and rebuild the grid and colours from a saved PauseTest when the test resumes.
 */
public class OnlineTestFragment extends Fragment {

    // json object variable //
    JSONObject answerall;

    // Gridview //
    GridView gridViewQuestionlist;
    GridView gridQuestionReview;

    //Question variable for option//
    List<Questions> QUESTION_LIST;

    // Question Answer List Bean model for option //
    List<QuestionsAnswerList> QUESTIONANSWERLIST;

    // Adapter variable for option //
    QuestionlistAdapter questionadapter;
    // Adapter Review variable for option //
    QuestionlistAdapter questionreviewadapter;

    private MainActivity mainActivity;

    /**
     * Colour codes per question position: 0 not visited, 1 marked for review, 2 answered, 4
     * answered and marked for review.
     */
    int[] colorquestion;
    int[] colorreviewquestion;
    int[] colorsortquestion;

    String[] Questionids;
    String[] Questionsortids;

    int Questiontype;

    EditText et;

    String testid;

    int currentqustionno = 0;

    boolean isFirsttime = false;

    long remainingtime;

    /**
     * Each entry is a question position stored as a string and parsed with Integer.parseInt
     * wherever it indexes QUESTIONANSWERLIST or colorquestion.
     */
    List<String> randomQuestionId;

    PauseTest pt;

    List<Integer> storelist;
    /**
     * storelist is passed through this set to drop duplicate review ids, so afterwards storelist
     * follows the set's iteration order.
     */
    Set<Integer> hashStorelist;

    boolean changeanswer;

    long lastlong;

    /**
     * Minus one until a resumed pause supplies question timings; it then points at the last
     * restored timing entry.
     */
    int timecounter = -1;

    List<QuestiontimeCalc> ConsumeQuestiontime;

    /**
     * Static, so its value is shared by every instance of this fragment.
     */
    public static boolean testsubjectall;

    String[] lang;


    private String[] arrayLang;

    String duration;

    String languageids;

    /**
     * Sends the current answers, review marks, skip flags and per-question timings to the server
     * so the test can be resumed. Does nothing once remainingtime is zero.
     */
    public void pauseTest() {

        try {

            if (remainingtime != 0) {

                // Flushes a pending answer change into the answer flags and colours before they
                // are serialised.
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
                    // With no review marks this becomes " ", which trim() turns into an empty
                    // string when sent.
                    reviewids = new StringBuffer("");
                    reviewids.append(" ");
                }

                // Each question entry is visited once per language: with 2 languages, i = 0 and 1
                // both use randomQuestionId entry 0, and i = 2 and 3 use entry 1.
                for (int i = 0; i < QUESTIONANSWERLIST.size(); i++) {

                    if (reviewds != null && reviewds.length > 0) {
                        // Review entries are matched here against the question's sequenceno.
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

                // Start and end times are sent as "HH:mm:ss" text built by getTimestring.
                for (int t = 0; t < ConsumeQuestiontime.size(); t++) {

                    JSONObject jso = new JSONObject();

                    String enddate = getTimestring(ConsumeQuestiontime.get(t).endtime);
                    String startdate = getTimestring(ConsumeQuestiontime.get(t).starttime);

                    jso.put("t_endtime", enddate);
                    jso.put("t_starttime", startdate);
                    jso.put("id", ConsumeQuestiontime.get(t).id);

                    jsonquestiontime.put(jso);

                }

                if (Global.ConnectionDetector.isInternetAvailble()) {

                    // Without an answer, a test id or a student id, nothing is posted; the
                    // fragment leaves online-test mode and switches view instead.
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
                        // Saves the current position; InitpauseforQuestion looks this id up in
                        // Questionids to reopen the same question.
                        answerall.put("sequenceid", Questionids[currentqustionno]);
                        answerall.put("questiontimes", jsonquestiontime);
                        answerall.put("allanswer", jsona);

                        // Duration is given in minutes, possibly fractional. For "30" this is
                        // 1,800,000 ms. With remainingtime at 600,000 ms, the elapsed time is
                        // 1,200,000 ms.
                        long result = TimeUnit.SECONDS.toMillis((long) (Float.parseFloat(duration) * 60));

                        Calendar fineltime = Calendar.getInstance();
                        // The elapsed milliseconds are treated as an epoch instant. The calendar
                        // shows it in local time, so the raw zone offset is subtracted below to
                        // get back the plain elapsed hours, minutes and seconds.
                        fineltime.setTimeInMillis(result - remainingtime);

                        int offset = fineltime.getTimeZone().getRawOffset();
                        int offsetHrs = offset / 1000 / 60 / 60;
                        int offsetMins = offset / 1000 / 60 % 60;

                        fineltime.add(Calendar.HOUR_OF_DAY, (-offsetHrs));
                        fineltime.add(Calendar.MINUTE, (-offsetMins));

                        // Fields are not zero-padded, so 20 minutes gives "0:20:0". Calendar.HOUR
                        // runs 0 to 11, so 12 or more elapsed hours wrap.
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
     * Restores timings, timer, position, answers, review marks and colours from pt. This happens
     * only when pt belongs to the current test.
     */
    public void InitpauseforQuestion() {

        if (pt != null && pt.testid.equals(testid)) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));


            for (int t = 0; t < pt.qtime.length; t++) {

                QuestiontimeCalc qtc = new QuestiontimeCalc();
                qtc.id = pt.qtime[t].id;

                // Colons are stripped before parsing, so a time such as "00:05:30" is stored as
                // the number 530.
                if (pt.qtime[t].starttime.contains(":")) {
                    pt.qtime[t].starttime = pt.qtime[t].starttime.replace(":", "");
                }

                if (pt.qtime[t].endtime.contains(":")) {
                    pt.qtime[t].endtime = pt.qtime[t].endtime.replace(":", "");
                }

                qtc.starttime = Long.parseLong(pt.qtime[t].starttime);
                qtc.endtime = Long.parseLong(pt.qtime[t].endtime);

                ConsumeQuestiontime.add(qtc);

            }

            if (pt.remainingtime != null) {

                long timetaken = Long.parseLong(pt.remainingtime);

                // Points the timing counter at the last restored entry, so new timings continue
                // after the saved ones.
                if (pt.qtime.length != 0) {
                    timecounter = pt.qtime.length - 1;
                    lastlong = timetaken;
                }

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


            // If several ids match, the last one wins. With no match, the current position is
            // kept.
            for (i = 0; i < Questionids.length; i++) {
                if (Questionids[i].equals(pt.sequenceid)) {
                    currentqustionno = i;
                }
            }

            for (i = 0; i < QUESTIONANSWERLIST.size(); i++) {

                // set Answer flag //
                if (i < ptq.length) {
                    if (ptq[i].id.equals(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).question.questionid)) {

                        if (!ptq[i].answer.equals("")) {

                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).answer = true;
                            QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(i / arrayLang.length))).checked = ptq[i / arrayLang.length].answer;

                            // Answered questions that were also marked for review get code 4, and
                            // other answered questions get code 2.
                            if (Arrays.asList(reviewanswer).contains(randomQuestionId.get(i / arrayLang.length))) {

                                colorquestion[Integer.parseInt(randomQuestionId.get(i / arrayLang.length))] = 4; // Same Answer Color Code //

                            } else {
                                colorquestion[Integer.parseInt(randomQuestionId.get(i / arrayLang.length))] = 2; // Answer Color Code //
                            }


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
                            // Unanswered questions that were marked for review get code 1.
                            // Unanswered questions that were not marked keep their existing
                            // colour.
                            if (Arrays.asList(reviewds).contains(randomQuestionId.get(i / arrayLang.length))) {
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

            // The review grid is rebuilt from storelist after review ids have been merged into it.
            questionreviewadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), storelist, colorreviewquestion, randomQuestionId, TypeOfData.QuestionReview);
            gridQuestionReview.setAdapter(questionreviewadapter);

            questionadapter.notifyDataSetChanged();

            updateQuestion(currentqustionno);
        }
    }

    /**
     * Formats milliseconds as zero-padded hours, minutes and seconds. For example, 3,725,000 ms
     * gives "01:02:05". Hours are not capped at 24, and can run past two digits.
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
     * Recomputes each question's answer flag and colour code from its checked value and the review
     * list, then refreshes the grid and clears changeanswer.
     */
    public void setColor() {

        if (Questiontype == 4) {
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

                if (Arrays.asList(storeids).contains(Questionids[j / arrayLang.length])) {
                    colorquestion[Integer.parseInt(randomQuestionId.get(j / arrayLang.length))] = 4; // Same Answer Color Code //
                    // When a single subject is shown, the filtered grid is rebuilt so it picks up
                    // the new colour.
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

                // Review ids are compared as integers against the question id at this position.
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

    String testsubjectid = null;

    /**
     * Builds the grid for the subject in testsubjectid. At least one question must belong to that
     * subject; otherwise colorcode stays null and the split below cannot run.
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
                    colorcode = new StringBuffer("" + Integer.parseInt(randomQuestionId.get(i / arrayLang.length)));
                } else {
                    // Duplicate sequence numbers are skipped, so each question appears once even
                    // when it is listed once per language.
                    if (!Arrays.asList(sbquestion.toString().split(",")).contains(QUESTION_LIST.get(i).sequenceno)) {
                        sbquestion.append("," + QUESTION_LIST.get(i).sequenceno);
                        colorcode.append("," + Integer.parseInt(randomQuestionId.get(i / arrayLang.length)));
                    }
                }
            }

        }

        colorcodes = colorcode.toString().split(",");

        colorsortquestion = new int[colorcodes.length];

        for (int c = 0; c < colorcodes.length; c++) {
            // Copies the colour of each listed position, so the filtered grid shows the same
            // colours as the full grid.
            colorsortquestion[c] = colorquestion[Integer.parseInt(colorcodes[c].trim())];
        }

        // Set Question adapter here //
        questionadapter = new QuestionlistAdapter(getActivity().getApplicationContext(), Arrays.asList(Questionsortids), colorsortquestion, randomQuestionId, TypeOfData.Questionlist);
        gridViewQuestionlist.setAdapter(questionadapter);

    }

}
