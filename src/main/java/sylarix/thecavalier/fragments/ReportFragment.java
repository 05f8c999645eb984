/*
 * Loads two lists for the signed-in student: completed test reports and missed tests. onCreateView
 * posts two independent requests, each with the student id. Each response is parsed into its own
 * record type and set as the adapter of its own list, so either list can appear first.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.Arrays;

import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.MissTestReportDetail;
import sylarix.thecavalier.json.ReportDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

/**
 * The student's completed and missed tests; a row's button opens its reports (FragmentReportDetails).
 * A test named by Global.viewAnalytics (the result dialog's "Analytics") opens as soon as its row is shown.
 */
public class ReportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report, container, false);
        final ListView reportList = (ListView) rootView.findViewById(R.id.reportlist);
        final ListView missedList = (ListView) rootView.findViewById(R.id.missedlist);
        // Completed tests become Report rows. The adapter also receives this fragment's
        // getFragmentManager(), not the activity's support manager that the other list screens
        // use.
        AppController.post(this, Constant.TEST_COMPLETE_REPORT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReportDetail[] reports = JSONUtils.parse(response, ReportDetail[].class);
                reportList.setAdapter(new ListAdapter(getActivity(), Arrays.asList(reports), TypeOfData.Report, getFragmentManager()));
            }
        }, "studentid", Global.StudentID);
        // Missed tests use the lower-case missedtest row type. They come back as
        // MissTestReportDetail records holding only an id, a test name and a date.
        AppController.post(this, Constant.TEST_MISS_REPORT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MissTestReportDetail[] missed = JSONUtils.parse(response, MissTestReportDetail[].class);
                missedList.setAdapter(new ListAdapter(getActivity(), Arrays.asList(missed), TypeOfData.missedtest, getFragmentManager()));
            }
        }, "studentid", Global.StudentID);
        return rootView;
    }
}
