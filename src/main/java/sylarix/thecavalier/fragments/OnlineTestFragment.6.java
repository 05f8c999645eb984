package sylarix.thecavalier.fragments;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.MatrixOption;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.json.QuestiontimeCalc;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestFragment extends Fragment {


    LinearLayout l_showsolution;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;
    List<MatrixOption> MATRIXOPTIONS;
    String totalquestions, totalmarks, testid;
    JSONObject answerall;
    List<QuestiontimeCalc> ConsumeQuestiontime;
    Long questiontimecalc;
    Long totaltime = 0L;
    int currentqustionno = 0;
    int totalOption = 12;
    private MainActivity mainActivity;
    private String[] arrayLang;
    boolean changeanswer;
    // FOR RANDOM QUESTIONS
    List<String> randomQuestionId;
    ArrayList<String> arrayList;
    long remainingtime;
    LinearLayout linearMatrix;

    private void Finishtest() {
        // Answers are collected only after the user confirms; "No" just closes the dialog.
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

    public void getAllAnswer() {

        try {
            // Pending answer changes are applied before the answers are read.
            if (changeanswer)
                setColor();

            boolean isSaved = false;
            JSONArray jsona = new JSONArray();
            StringBuffer sbunattempt = null;
            Float unattemptmark = 0f;
            // QUESTIONANSWERLIST holds one entry per question per language, so the count of
            // questions to submit is the size divided by arrayLang.length; with 30 entries and 3
            // languages, 10 questions are sent.
            for (int i = 0; i < QUESTIONANSWERLIST.size() / arrayLang.length; i++) {
                Long questiontimecalc = 0L;
                for (int t = 0; t < ConsumeQuestiontime.size(); t++) {

                    if (ConsumeQuestiontime.get(t).id.equals(QUESTIONANSWERLIST.get(i).question.questionid)) {
                        // Adds up every timing record whose id matches, so repeated visits to one
                        // question add together; a question with no record is sent with a time of
                        // 0.
                        questiontimecalc = questiontimecalc + (ConsumeQuestiontime.get(t).starttime - ConsumeQuestiontime.get(t).endtime);
                    }
                }
                isSaved = true;
                JSONObject jo = new JSONObject();
                String finalquestiontime = getTimestring(questiontimecalc);
                jo.put("takentime", finalquestiontime);
                jo.put("id", QUESTIONANSWERLIST.get(i * arrayLang.length).question.questionid);
                Log.d("TAG", "Question id for submit = " + QUESTIONANSWERLIST.get(i).question.questionid);

                if (!QUESTIONANSWERLIST.get(i).checked.trim().equals("")) {
                    // A non-empty answer is sent with a trailing comma unless it already has one
                    // or the question is of type "3", which is sent as stored; "2" becomes "2,",
                    // while "1-3," stays unchanged.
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
                if (!QUESTIONANSWERLIST.get(i).answer) {
                    if (sbunattempt == null) {
                        sbunattempt = new StringBuffer(QUESTIONANSWERLIST.get(i).question.questionid);
                    } else {
                        sbunattempt.append("," + QUESTIONANSWERLIST.get(i).question.questionid);
                    }
                    // rightmarks must parse as a float. A NumberFormatException here is not a
                    // JSONException, so the catch below does not handle it.
                    unattemptmark = unattemptmark + Float.parseFloat(QUESTIONANSWERLIST.get(i).question.rightmarks);
                }
            }

            // isSaved is only true when at least one question was processed. Without a test id and
            // a non-empty student id nothing is sent, and the fragment is closed straight away.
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
                // Time taken for the whole test is the full allowance minus what was left; a
                // 3600000 allowance with 600000 remaining gives 3000000.
                answerall.put("timetaken", getTimestring(totaltime - remainingtime));
                // This object is only logged and is not part of the submitted payload.
                JSONObject a = new JSONObject();
                a.put("finished", "true");
                Log.d("isSaved", a.toString());

                // Without a connection, nothing is sent, Global.onlinetest keeps its value and the
                // fragment stays open.
                if (Global.ConnectionDetector.isInternetAvailble()) {
                    Global.onlinetest = false;

                    SubmitAnswer();
                }


            } else {
                Global.onlinetest = false;
                mainActivity.removeCurrentFragment();

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showquestion6() {

        // The matrix area is rebuilt from scratch each time this question is shown, so old rows
        // and checkboxes do not pile up.
        linearMatrix.removeAllViews();

        final TableLayout tableLayout = new TableLayout(getActivity());
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(params);
        // Stretching keeps the Options and Choice columns across the full width.
        tableLayout.setStretchAllColumns(true);
        linearMatrix.addView(tableLayout);

        // randomQuestionId maps the shown position to the index of the question in
        // QUESTIONANSWERLIST. That index is fixed here so the listeners below write to this
        // question.
        final int originalId = Integer.parseInt(randomQuestionId.get(currentqustionno));

        // Column texts of the matrix: each choice collects its lines from all matrix option rows
        List<String> arrayList2 = new ArrayList<>();
        // Fixed at totalOption (12) buffers, one per choice field of MatrixOption; the view ids
        // textans, checkOptions and textquestion are also looked up for 1 to 12.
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

        for (int i = 0; i < MATRIXOPTIONS.size(); i++) {
            // The first matrix row seeds each column as is. Later rows append only non-empty
            // entries, each on a new line, so a choice1 of "x" then "y" gives "x\ny". If the first
            // row's entry is empty but a later one is not, the column text starts with a newline.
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
        // Empty columns are dropped, so later columns move up. If choice2 is empty and choice3 is
        // not, choice3 ends up at index 1 and is numbered 2 in saved answers.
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

        // Kept in a local so the checkbox listeners can use the column count.
        int list2lenth = arrayList2.size();

        int[] is = new int[2];
        is[0] = arrayList.size();
        is[1] = arrayList2.size();
        // One flag per option row (arrayList) and per non-empty choice column (arrayList2); with
        // no matrix rows, arrayList2 is empty and so are the columns.
        boolean[][] matrixans = new boolean[is[0]][is[1]];

        // Saved answer has the form "row-column," for every checked cell
        if (!QUESTIONANSWERLIST.get(originalId).checked.equals("")) {
            // Row and column are 1-based, so "1-2,3-1," marks matrixans[0][1] and matrixans[2][0].
            // split drops the trailing empty piece. A pair outside the current matrix throws
            // ArrayIndexOutOfBoundsException.
            String[] answerlist = QUESTIONANSWERLIST.get(originalId).checked.split(",");
            for (int i = 0; i < answerlist.length; i++) {
                String[] answersublist = answerlist[i].split("-");
                matrixans[Integer.parseInt(answersublist[0]) - 1][Integer
                        .parseInt(answersublist[1]) - 1] = true;
            }
        }

        for (int i = 0; i < totalOption; i++) {
            int resourceID = getResources().getIdentifier(
                    "textans" + (i + 1), "id",
                    getActivity().getPackageName());

            TouchyWebView tt2 = (TouchyWebView) getActivity().findViewById(resourceID);
            // The single-choice answer views are hidden because matrix answers use the checkbox
            // rows added to linearMatrix.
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

                // Checkbox rows are built for all 12 indices, but only rows below arrayList.size()
                // are set up and added. Columns beyond the existing choices are hidden.
                if (i < arrayList.size()) {
                    if (j < arrayList2.size()) {
                        if (matrixans[i][j]) {
                            // The saved state is restored before the listener is attached, so
                            // restoring does not set changeanswer or rewrite the answer.
                            cb.setChecked(true);
                        }


                        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {
                                changeanswer = true;

                                if (isChecked) {
                                    // The answer string is rebuilt from the whole matrix in
                                    // row-major order, so its order does not depend on click
                                    // order. Cells (2,0) and (0,1) always give "1-2,3-1,".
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
                                    // Unchecking rebuilds the answer the same way; clearing the
                                    // last cell leaves an empty string.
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

                                // The solution panel is shown once an answer exists and the test
                                // allows solutions. It is not hidden here when the answer becomes
                                // empty again.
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
                // Option rows are labelled from 'A': 65 + 0 is 'A' and 65 + 2 is 'C'.
                int allfa = 65 + i;
                tvanswer.setText(" " + Character.toString((char) allfa) + ". ");
                tvanswer.setTextColor(mainActivity.getResources().getColor(R.color.PackageBg));
                // Every row after the first gets a 10-pixel top margin to separate it from the row
                // above.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 10, 0, 0);
                    layout.setLayoutParams(layoutParams);
                }

                linearMatrix.addView(layout);
            }
        }

        // Header row: the first cell sits above the option cells and the second above the choice
        // cells.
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


        for (int i = 0; i < totalOption; i++) {
            int resourceID = getResources().getIdentifier("textquestion" + (i + 1), "id",
                    getActivity().getPackageName());
            // The per-option question views are hidden because this table shows the options
            // instead.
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


            // Two weighted cells per row, the option and the choice, share the width equally.
            tableRow.setWeightSum(2f);

            tt.setVisibility(View.GONE);


            // A table row is added for each of the 12 indices. The option cell appears only when
            // that option exists and is non-empty, so trailing rows stay blank.
            if (i < arrayList.size() && !arrayList.get(i).equals("")) {
                final TouchyWebView wvOption = new TouchyWebView(getActivity());
                TableRow.LayoutParams params1Web = new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                wvOption.setLayoutParams(params1Web);
                wvOption.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five), getActivity().getResources().getDimensionPixelSize(R.dimen.five));

                int allfa = 65 + i;

                if (i == 0) {
                    // Text containing an image tag is passed untrimmed; other option text is
                    // trimmed after the label is added.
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

            // The same index picks the choice column, so row i shows option i next to choice i.
            // The two lists can differ in length.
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
}
