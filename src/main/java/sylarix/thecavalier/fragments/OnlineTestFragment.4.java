package sylarix.thecavalier.fragments;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.LanguagesDetail;
import sylarix.thecavalier.json.Questions;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one exam question at a time. Two indexes are in play: the display position (questionid,
 * currentqustionno) and the original question index found through randomQuestionId. Answers live
 * as strings in QUESTIONANSWERLIST under the original index.
 */
public class OnlineTestFragment extends Fragment {

    private Global mGlobal;
    public TextView questionnumber;
    EditText et;
    boolean changeanswer;

    int realPostion;

    private List<String> mOriginalAnswers;

    View QuestionView;
    View rootView;
    private MainActivity mainActivity;
    private LanguagesDetail[] languageDateils;


    List<Questions> currentQuestionsData;
    List<Questions> QUESTION_LIST;
    List<Questions> All_QUESTION_LIST;

    List<QuestionsAnswerList> QUESTIONANSWERLIST;


    RadioButton Radiobuttontrue;
    RadioButton Radiobuttonfalse;
    RadioButton rOption1, rOption2, rOption3, rOption4, rOption5, rOption6, rOption7, rOption8, rOption9, rOption10, rOption11, rOption12;
    LinearLayout linearSingleChoice, linearMultipleChoice, linearFillTheBlanks, linearTrueFalse, linearMatrix, linearquematrix;
    LinearLayout l_showsolution;
    public TextView textrightmarks, textwrongmarks;
    String[] lang;
    String languageids;

    String totalquestions;
    ScrollView scrollquestion;
    String duration;

    /**
     * randomQuestionId maps display position to original index, and randomOptionId is the shuffled
     * order of 1-based option numbers.
     */
    List<String> randomQuestionId, randomOptionId;
    ArrayList<String> arrayList;
    private TouchyWebView wvQuestionTxt;

    private TouchyWebView wvEssayTxt;

    boolean isFirsttime = false;
    long testtimeresume;
    boolean testtimeover = true;
    boolean quetimeover = true;


    String queduration;

    CountDownTimer quecountdowntimertotal;
    Long quetotaltime;
    long questiontime;

    int currentqustionno = 0;
    /**
     * Twelve option slots, matching option1..option12 and the twelve views of each answer layout.
     */
    int totalOption = 12;

    int Questiontype;

    String matrixanswerid = "0";
    LinearLayout linearQueTime;

    /**
     * Redraws the whole screen for display position questionid. Progress is saved and timers are
     * reset before any view changes.
     */
    public void updateQuestion(int questionid) {
        pauseTest();
        insertProgressTest();

        if (!testtimeover)
            testtimeover = true;

        if (!quetimeover)
            quetimeover = true;


        // The per-question timer is cancelled before a new one may start, so two never run at
        // once.
        if (quecountdowntimertotal != null) {
            quecountdowntimertotal.cancel();
        }

        // Unless isFirsttime is set, the test timer restarts one second below testtimeresume.
        // Example: 600000 becomes 599000 ms.
        if (!isFirsttime) {
            Starttimer(testtimeresume - 1000);
        }


        l_showsolution.setVisibility(View.GONE);
        // QUESTIONANSWERLIST is indexed by original question index, not display position. An empty
        // checked means unanswered, and the solution panel appears only for answered questions
        // when showsolution is "1".
        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {
            if (Global.currenttest.showsolution.equals("1")) {
                l_showsolution.setVisibility(View.VISIBLE);
            }
        }


        if (Global.currenttest.showquestiontime.equalsIgnoreCase("1")) {
            linearQueTime.setVisibility(View.VISIBLE);
            // questiontime is read as minutes, possibly fractional. Example: "1.5" gives 1.5 ×
            // 1000 × 60 = 90000 ms.
            float ff = Float.parseFloat(All_QUESTION_LIST.get(currentqustionno).questiontime);
            queduration = "" + ff;
            float aa = ff * 1000 * 60;
            quetotaltime = (long) aa;
            Log.e("quetotaltime", "" + quetotaltime);
            // The per-question timer starts from the full allowance minus what countQueTime
            // returns for this position. Example: 90000 − 30000 = 60000 ms left.
            startqueTimer(quetotaltime - countQueTime(questionid));
        } else {
            linearQueTime.setVisibility(View.GONE);
        }

        // Both WebViews are cleared first, so a question with no essay never shows the previous
        // question's essay.
        mGlobal.loadWebData(wvQuestionTxt, "");
        mGlobal.loadWebData(wvEssayTxt, "");


        scrollquestion.fullScroll(View.FOCUS_UP);
        // The counter is 1-based: position 0 of 50 shows "1/50".
        questionnumber.setText((questionid + 1) + "/" + totalquestions);

        currentQuestionsData = new ArrayList<>();
        for (int i = 0; i < QUESTION_LIST.size(); i++) {

            // randomQuestionId stores 0-based original indexes as strings, while sequenceno is
            // 1-based. Display position 0 holding "4" selects rows with sequenceno "5", one row
            // per language.
            int seq = Integer.parseInt(randomQuestionId.get(questionid)) + 1;
            if (QUESTION_LIST.get(i).sequenceno.trim().equals("" + seq)) {
                currentQuestionsData.add(QUESTION_LIST.get(i));
            }
        }


        // text of language "3" is collected apart and shown after the others
        StringBuffer gujaratisb = new StringBuffer();

        StringBuffer questionsb = new StringBuffer();
        StringBuffer essaysb = new StringBuffer();
        lang = languageids.split(",");

        for (int i = 0; i < currentQuestionsData.size(); i++) {


            // Only rows whose languageid is in the comma list languageids are used. The newline
            // separator depends on the row index in currentQuestionsData, not on the first
            // accepted row. So if row 0 is filtered out, the first shown row still gets a leading
            // "\n".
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
        // Language "3" text goes after all other languages, on its own line.
        String finalstring = questionsb + "";

        if (!gujaratisb.equals("") && gujaratisb.length() > 0) {
            finalstring = questionsb + "\n" + gujaratisb;
        }

        StringBuffer essayTextWithlineBreak = new StringBuffer();
        essayTextWithlineBreak.append(essaysb);

        int lastIndexreqaif = 0;
        int counth = 0;
        String heightTextreqaif1 = "/>";
        // add a line break after every self-closing tag
        while (lastIndexreqaif != -1) {

            lastIndexreqaif = essayTextWithlineBreak.indexOf(heightTextreqaif1, lastIndexreqaif);

            if (lastIndexreqaif != -1) {

                if (essaysb.toString().contains(heightTextreqaif1)) {
                    int indexwq2 = finalstring.indexOf(heightTextreqaif1);
                    Log.e("index", "" + lastIndexreqaif);
                    String lineBreak = "</br>";
                    essayTextWithlineBreak.insert(lastIndexreqaif + 2, lineBreak);

                }

                counth++;
                lastIndexreqaif += heightTextreqaif1.length() + 1;
            }
        }

        // The essay view ends up visible on every path; it is loaded only when the essay text is
        // non-blank.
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

        int lastIndexreq = 0;
        int count = 0;


        String heightTextreq1 = "/>";


        sbFinalQuestion.append(finalstring);
        // Same pass for the question text, inserting "</br></br>" after each "/>". The inserted
        // text has no "/>" either, so the 3-character step cannot match it again.
        while (lastIndexreq != -1) {

            lastIndexreq = sbFinalQuestion.indexOf(heightTextreq1, lastIndexreq);

            if (lastIndexreq != -1) {

                if (finalstring.contains(heightTextreq1)) {
                    int indexwq2 = finalstring.indexOf(heightTextreq1);
                    Log.e("index", "" + lastIndexreq);
                    String lineBreak = "</br></br>";
                    sbFinalQuestion.insert(lastIndexreq + 2, lineBreak);

                }

                count++;
                lastIndexreq += heightTextreq1.length() + 1;
            }
        }

        mGlobal.loadWebData(wvQuestionTxt, sbFinalQuestion.toString());

        // Marks, type and matrix id come from the first matching row. If no row matched the
        // sequence number, get(0) throws.
        textrightmarks.setText(currentQuestionsData.get(0).rightmarks.trim());
        textwrongmarks.setText(currentQuestionsData.get(0).wrongmarks.trim());

        // 1 shows single choice, 2 multiple choice, 3 true/false, 4 fill in the blanks, and 5 and
        // 6 the matrix layouts.
        Questiontype = Integer.parseInt(currentQuestionsData.get(0).typeofquestionid.trim());

        // An empty, "0" or null questiontime is replaced by the test duration on the shared
        // Questions object, so later reads see the duration. The timer above reads
        // All_QUESTION_LIST before this step.
        if (currentQuestionsData.get(0).questiontime == null || currentQuestionsData.get(0).questiontime.equals("0") || currentQuestionsData.get(0).questiontime.equals("")) {
            currentQuestionsData.get(0).questiontime = duration;
        }


        // Every answer layout is hidden first, and only the one for this type is shown again in
        // the switch.
        linearFillTheBlanks.setVisibility(View.GONE);
        linearMatrix.setVisibility(View.GONE);
        linearquematrix.setVisibility(View.GONE);

        linearSingleChoice.setVisibility(View.GONE);
        linearMultipleChoice.setVisibility(View.GONE);


        linearTrueFalse.setVisibility(View.GONE);


        if (Questiontype != 3 || Questiontype != 4) {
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

            // sb[k] refers to the same buffer as sb(k+1), so each option slot can be reached by
            // index.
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

            // All accepted language rows are merged per option slot. Row 0 is appended as-is;
            // later rows add "\n" plus the text only when it is non-empty.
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

            // arrayList is the display order. randomOptionId lists 1-based option numbers in
            // shuffled order, and empty options are skipped, so arrayList can be shorter than 12.
            // Example: randomOptionId ["3","1","2"] over options A, B, C gives [C, A, B]. A number
            // listed twice adds its text twice.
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


            // mOriginalAnswers holds the option texts in their original numbering, and indexOf
            // into it turns a displayed text back into its 0-based original position. Two options
            // with identical text both map to the first one.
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

                // Radios and WebViews are reused across questions, so all twelve are hidden and
                // unchecked before the current options are shown again.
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
                    // Captures the position this listener was built for, because currentqustionno
                    // changes as the user moves between questions.
                    final int currentquestionposition = currentqustionno;
                    final int position = (i + 1);
                    final int mPos = i;

                    if (i < arrayList.size()) {

                        if (!arrayList.get(i).toString().trim().equals("")) {

                            if (i == 0) {
                                rOption1.setVisibility(View.VISIBLE);
                                tt0.setVisibility(View.VISIBLE);
                                mGlobal.loadWebData(tt0, arrayList.get(i));

                                // The tag is the option's 0-based original index, read back on
                                // click and turned 1-based. With display [C, A, B], slot 0 shows
                                // C, its tag is 2, and a click passes realPostion 3. A text not
                                // found in mOriginalAnswers gives tag -1, and then 0.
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


                // Restores a saved single choice. checked holds a 1-based original option number
                // with a trailing comma, such as "3,". After stripping the comma, the radio whose
                // WebView tag is 2 is checked.
                if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")) {

                    int id = Integer.parseInt(QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.trim().replace(",", ""));

                    for (int i = 1; i < 13; i++) {

                        // Views are looked up by name, so the layout must define radioOption1..12
                        // and radioOptionwV1..12.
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
                linearMultipleChoice.setVisibility(View.VISIBLE);

                // checkans holds the saved 1-based original option numbers, such as "1,3,".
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

                            // Cleared before restoring, so boxes reused from the previous question
                            // start unchecked.
                            tt.setChecked(false);

                            if (checkans != null && checkans.length > 0) {
                                if (Arrays.asList(checkans).contains("" + (Integer.parseInt(tt1.getTag().toString()) + 1))) {
                                    tt.setChecked(true);
                                }
                            }

                            tt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    // The checkbox views are reused for every question, and old
                                    // listeners stay attached. Setting their checked state while
                                    // redrawing fires those old listeners too. This check makes a
                                    // listener built for another question position do nothing, so
                                    // only the one created for the question now on screen edits
                                    // its answer.
                                    if (currentquestionposition == currentqustionno) {
                                        Object obj = tt1.getTag();
                                        String stringObj = obj.toString();
                                        realPostion = Integer.parseInt(stringObj);
                                        realPostion++;
                                        changeanswer = true;
                                        // Adding a choice appends "n," and then re-sorts.
                                        // Arrays.sort on strings is lexical order, so "10" sorts
                                        // before "2". Example: "1,3," plus 2 becomes "1,3,2,",
                                        // then 1, 2, 3. split drops the trailing empty field
                                        // before sorting.
                                        if (isChecked) {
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
                                            // Unchecking rebuilds checked from the stored numbers,
                                            // keeping the "n," format with a trailing comma. An
                                            // empty checked stays empty.
                                            String[] separated = new String[0];
                                            if (QUESTIONANSWERLIST.get(originalid).checked.trim().length() > 0) {
                                                separated = QUESTIONANSWERLIST.get(originalid).checked.split(",");
                                            }
                                            QUESTIONANSWERLIST.get(originalid).checked = "";
                                            for (int i = 0; i < separated.length; i++) {
                                                int id = Integer.parseInt(separated[i].trim());
                                                Log.d("TAG", "Seperated ID" + Arrays.toString(separated));
                                                if (position != id) {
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
                // Labels are joined without a separator, one per selected language, in
                // languageDateils order.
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

                // Restores the saved answer. If the text holds both words, "false" is applied last
                // and wins.
                if (!QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.equals("")) {
                    if (QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.toLowerCase().trim().contains("true")) {
                        rg.check(R.id.Radiobuttontrue);
                    }
                    if (QUESTIONANSWERLIST.get(originalIdTrueFalse).checked.toLowerCase().trim().contains("false")) {
                        rg.check(R.id.Radiobuttonfalse);
                    }
                }

                // Clicking the option already stored clears it. checked is only ever "true",
                // "false" or empty from these handlers.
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
                linearFillTheBlanks.setVisibility(View.VISIBLE);
                // A new array for each redraw is shared by all twelve watchers of this question.
                // Each watcher fills the slot of its own EditText id, and unset slots stay null.
                final StringBuffer[] ans = new StringBuffer[totalOption];

                String[] filledanswer = null;
                final int originalIdFilliBlanks = Integer.parseInt(randomQuestionId.get(currentqustionno));

                // Previous blanks are restored only when the answer flag is set and checked is
                // non-empty. split drops trailing empty fields, so the array can be shorter than
                // 12; the length check below guards the index.
                if (QUESTIONANSWERLIST.get(originalIdFilliBlanks).answer && !QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked.equals("")) {
                    filledanswer = QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked.split(",");
                }

                for (int i = 0; i < totalOption; i++) {

                    int resourceID = getResources().getIdentifier("EtOption" + (i + 1), "id", getActivity().getPackageName());

                    // Fill-in views are found in the activity's hierarchy, so EtOption1..12 and
                    // llfillblank1..12 must exist there.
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
                                }
                            }

                            tt.setVisibility(View.VISIBLE);
                            LL.setVisibility(View.VISIBLE);

                            final int currentquestionposition = currentqustionno;
                            // et ends up holding the last visible blank of this question.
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

                                    // EditTexts keep every TextWatcher added on earlier redraws,
                                    // and setText while redrawing fires them all. Only the watcher
                                    // captured for the current position may write, so clearing or
                                    // restoring text for one question never overwrites another
                                    // question's answer.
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

                                        // Builds exactly 12 fields, each followed by a comma, with
                                        // null entries left empty. For example, typing "x" only in
                                        // the second box gives ",x,,,,,,,,,,,".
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
                                        String mynewstring = result.toString();

                                        QUESTIONANSWERLIST.get(originalIdFilliBlanks).checked = mynewstring;

                                        // Twelve commas is the value when every box is empty or
                                        // untouched. It is turned back into the unanswered state:
                                        // empty checked and answer false.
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
                linearquematrix.setVisibility(View.VISIBLE);
                linearMatrix.setVisibility(View.VISIBLE);
                // The matrix types take matrixanswerid from the first matching row before
                // GetMatrix runs.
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

}
