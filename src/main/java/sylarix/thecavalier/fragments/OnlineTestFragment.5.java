package sylarix.thecavalier.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.MatrixOption;
import sylarix.thecavalier.json.QuestionsAnswerList;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.TouchyWebView;

import java.util.ArrayList;
import java.util.List;

public class OnlineTestFragment extends Fragment {

    private MainActivity mainActivity;

    List<String> randomQuestionId;
    List<QuestionsAnswerList> QUESTIONANSWERLIST;

    CountDownTimer countdowntimertotal, quecountdowntimertotal;
    int currentqustionno = 0;

    String oldTitle = "";

    LinearLayout l_showsolution;

    boolean changeanswer;

    //------------Matrix-------------------------------
    LinearLayout linearMatrix;
    List<MatrixOption> MATRIXOPTIONS;
    ArrayList<String> arrayList;
    /**
     * This count of 12 must match the twelve choice fields, the twelve "textquestion"/"textans"
     * views and the twelve "radioOptions" ids looked up by name below.
     */
    int totalOption = 12;

    //-------------------------------------------------


    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;

        // The activity title is saved here so onDetach can restore it.
        oldTitle = mainActivity.getSetTitle();
        mainActivity.finish.setVisibility(View.VISIBLE);
        mainActivity.finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allownext = true;
                // setColor runs only when an answer was changed since the flag was last cleared.
                if (changeanswer) {
                    setColor();
                }
                // When every question must be answered, the test can finish only if the currently
                // displayed question has an answer.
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

    public void onDetach() {
        // Both timers are cancelled so they stop ticking once the fragment has left the activity.
        mainActivity.finish.setVisibility(View.GONE);
        Global.onlinetest = false;
        mainActivity.setTitle(oldTitle);
        if (countdowntimertotal != null)
            countdowntimertotal.cancel();
        if (quecountdowntimertotal != null)
            quecountdowntimertotal.cancel();
        super.onDetach();
    }

    public void onBackPressed() {
        Finish();
    }

    public void onDestroy() {

        // The stored test id is cleared with commit, which writes synchronously before the window
        // flags are reset.
        SharedPreferences.Editor editor = Global.sharedPreferences.edit();
        editor.putString(Constant.TestID, "");
        editor.commit();

        // Fullscreen is turned off and non-fullscreen is forced when the fragment is destroyed.
        mainActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onDestroy();
    }

    private void ResumeTest() {
        getPauseTestAnswer();
    }

    public void Finish() {

        // Confirming only shows a toast; the negative button just closes the dialog.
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
        // The container is cleared first so that showing another question does not stack a second
        // table.
        linearMatrix.removeAllViews();
        // create a table
        final TableLayout tableLayout = new TableLayout(getActivity());
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(layoutParams);
        tableLayout.setStretchAllColumns(true);
        linearMatrix.addView(tableLayout);
        // randomQuestionId gives, for each displayed position, the index of that question in
        // QUESTIONANSWERLIST. All answer reads and writes go through this index.
        final int originalId = Integer.parseInt(randomQuestionId.get(currentqustionno));
        List<String> arrayList2 = new ArrayList<String>();
        // All twelve buffers must exist before the loop, because the first entry appends to every
        // one of them.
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

        // Column k of the matrix collects choiceK from every MatrixOption entry. The first entry
        // is appended as is. Later non-empty entries are added on new lines, so each column shows
        // several lines of text.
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

        if (!sb2[0].toString().equals("")) {
            arrayList2.add(sb2[0].toString());
        }
        // Empty columns are skipped, so later columns move down one index. If choice3 is empty in
        // every entry, choice4 becomes index 2 and is labelled "R" rather than "S".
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

        // Rows are options and columns are non-empty choices. Every cell starts false until the
        // saved answer is applied.
        final boolean[][] matrixans = new boolean[arrayList.size()][arrayList2.size()];


        // A saved selection is restored only when the question is marked answered and its stored
        // string is not empty.
        if (QUESTIONANSWERLIST.get(originalId).answer && !QUESTIONANSWERLIST.get(originalId).checked.equals("")) {
            String[] answerlist = QUESTIONANSWERLIST.get(originalId).checked.split(",");
            for (int i = 0; i < answerlist.length; i++) {
                // Each saved pair is "row-column", 1-based. For example, "1-2,3-1," sets
                // matrixans[0][1] and matrixans[2][0]. String.split drops the trailing empty piece
                // after the last comma.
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

        // All twelve table rows are always added. Rows past the data only hide their two web
        // views.
        for (int i = 0; i < totalOption; i++) {

            int resourceID = getResources().getIdentifier("textquestion" + (i + 1), "id", getActivity().getPackageName());

            // create a new table row
            final TableRow tableRow = new TableRow(getActivity());
            TableLayout.LayoutParams layoutParams3 = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams3);
            tableLayout.addView(tableRow);

            // The twelve fixed option views in the activity layout are hidden because this table
            // replaces them. The layout must contain ids "textquestion1" to "textquestion12", or
            // this lookup returns null.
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
                    // Option rows are labelled by ASCII code from 'A' (65): index 0 is "A", index
                    // 1 is "B", up to "L" for index 11.
                    int allfa = i + 65;
                    if (i == 0) {
                        // Image content is passed through untrimmed, while plain text is trimmed
                        // before loading.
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

                    // Choice columns are labelled from 'P' (80) onward: index 0 is "P" and index
                    // 10 is "Z" (90). Index 11 would give 91, which is '[', so it is shown as "AA"
                    // instead.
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

        for (int i = 0; i < totalOption; i++) {
            // The fixed answer views are hidden in the same way. Ids "textans1" to "textans12"
            // must exist in the activity.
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
                // Radio buttons are found by name inside each inflated row, so the row layout must
                // declare "radioOptions1" to "radioOptions12".
                int radioresourceID = getResources().getIdentifier("radioOptions" + (j + 1), "id", getActivity().getPackageName());
                final RadioButton rb = (RadioButton) layout.findViewById(radioresourceID);
                final int jpositon = j + 1;
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeanswer = true;
                        // Tapping the cell that is already selected clears it. Tapping any other
                        // cell clears the whole row first and then selects that cell, so each
                        // option row holds at most one choice.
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

                        // The answer string is rebuilt from scratch on every tap, so a cleared
                        // cell is removed too. It is written row by row with 1-based indexes and a
                        // trailing comma, e.g. "1-2,2-3,". This is the same format that is parsed
                        // back above.
                        QUESTIONANSWERLIST.get(originalId).checked = "";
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

                        // The solution panel is shown once any cell is selected and the test
                        // allows solutions. Clearing every cell does not hide it here.
                        if (!QUESTIONANSWERLIST.get(Integer.parseInt(randomQuestionId.get(currentqustionno))).checked.equals("")
                                && Global.currenttest.showsolution.equals("1")) {
                            l_showsolution.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // In every row that is shown, buttons past the last non-empty choice are hidden.
                // This keeps taps within the columns of matrixans.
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

            // Radio rows are added only for real options. Rows built for indexes past the option
            // count are never attached.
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
                    // Every row after the first gets a top margin of 10 raw pixels.
                    params.setMargins(0, 10, 0, 0);
                    layout.setLayoutParams(params);
                }
                linearMatrix.addView(layout);
            }

        }
    }


    /**
     * Appends each element followed by a comma, leaving a trailing comma: {"1-2","3-1"} gives
     * "1-2,3-1,". A null or empty array gives "".
     */
    public static String convertToCommaDelimited(String[] list) {
        StringBuffer ret = new StringBuffer("");
        for (int i = 0; list != null && i < list.length; i++) {
            ret.append(list[i] + ",");
        }

        return ret.toString();
    }


}
