/*
 * Shows the comparison report for the test on show. It posts the student and Global.testid through
 * FragmentReportDetails.report. It then hands every score card in the reply to
 * FragmentReportTestAnalysis.table, which draws one column per card.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.android.volley.Response;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.TestAnalitycisDetail;
import sylarix.thecavalier.utils.Constant;

/** Report: the student's score card beside the topper's and the average of all who took the test. */
public class FragmentComparision extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_table, container, false);
        final TableLayout table = (TableLayout) rootView.findViewById(R.id.reporttable);
        // The report helper adds the student id and Global.testid, so FragmentReportDetails must
        // have set the test first.
        FragmentReportDetails.report(this, Constant.REPORT_COMPARE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole parsed array is passed as the varargs, so the table gets one column
                // per card, in the reply's order.
                FragmentReportTestAnalysis.table(table, JSONUtils.parse(response, TestAnalitycisDetail[].class));
            }
        });
        return rootView;
    }
}
