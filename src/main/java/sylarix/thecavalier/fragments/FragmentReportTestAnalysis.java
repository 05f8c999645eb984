/*
 * Shows the score card of the test on show as a table. The reply is parsed into a single
 * TestAnalitycisDetail. The static table method also serves the comparison report with several
 * cards. table builds eight rows: one header row of names and seven rows of figures. It puts a
 * label cell first in each row, then one cell per card.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Response;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.TestAnalitycisDetail;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

/** Report: the score card (marks, percentage, rank, right, wrong, left questions and time taken). */
public class FragmentReportTestAnalysis extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_table, container, false);
        final TableLayout table = (TableLayout) rootView.findViewById(R.id.reporttable);
        FragmentReportDetails.report(this, Constant.TEST_ANALYSES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Here only the student's own card is passed, so the table has a label column and
                // one figure column.
                table(table, JSONUtils.getTestAnalitycisDetail(response));
            }
        });
        return rootView;
    }

    /** Fills the table with a column of figures for each score card, headed by its name. */
    static void table(TableLayout table, TestAnalitycisDetail... cards) {
        // The empty first label leaves a blank corner in the header row, whose other cells hold
        // the card names.
        String[] labels = {"", "Marks", "Percentage", "Rank", "Right", "Wrong", "Left", "Time"};
        for (int i = 0; i < labels.length; i++) {
            TableRow row = new TableRow(table.getContext());
            row.addView(cell(table, labels[i]));
            for (TestAnalitycisDetail card : cards) {
                // figures follows the order of labels, so figures[i] belongs under labels[i]. For
                // example marks 45 and maximummarks 60 give "45/60", and percentage 75 gives "75
                // %". The array is rebuilt for each row and card, though only one entry is used.
                String[] figures = {card.name, card.marks + "/" + card.maximummarks, card.percentage + " %", card.rank,
                        card.right, card.wrong, card.left, card.timetaken};
                row.addView(cell(table, figures[i]));
            }
            // Rows are appended, so a second call adds eight more rows below instead of replacing
            // the first.
            table.addView(row);
        }
    }

    /**
     * Builds one cell, with the same font and padding for labels and figures.
     */
    private static TextView cell(TableLayout table, String text) {
        TextView cell = new TextView(table.getContext());
        cell.setText(text);
        cell.setTypeface(Global.AppsFont);
        cell.setPadding(8, 8, 8, 8);
        return cell;
    }
}
