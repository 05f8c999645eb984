package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.adapter.SpinAdapter;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.ReportSpinList;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

/**
 * The reports of one test: makes it the test of the reports (Global.testid, Global.testname), puts the
 * reports that its flags allow in the action bar's report spinner and shows the first of them there.
 */
public class FragmentReportDetails extends Fragment {

    /** Whether the test on show was missed: its solution then comes from the missed-test URL. */
    static boolean missed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Global.testid = bundle.getString("toTestReportID");
        Global.testname = bundle.getString("toTestReportTestName");
        missed = "1".equals(bundle.getString("missed"));
        String[] flags = {Constant.TESTANALYSIS, Constant.QUESTIONANSWER, Constant.TTS, Constant.TTT, Constant.DL,
                Constant.COMP, Constant.SOLUTION};
        String[] names = {"Score card", "Question wise", "Time in subject", "Time in topic", "Difficulty level",
                "Comparison", "Solution"};
        List<ReportSpinList> reports = new ArrayList<ReportSpinList>();
        for (int i = 0; i < flags.length; i++) {
            if ("1".equals(bundle.getString(flags[i]))) {
                ReportSpinList report = new ReportSpinList();
                report.id = String.valueOf(i);
                report.name = names[i];
                reports.add(report);
            }
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.itemList = reports.toArray(new ReportSpinList[0]);
        // The action bar's own (dark) theme, so that the chosen report reads on the bar.
        mainActivity.aAdpt = new SpinAdapter(mainActivity.getSupportActionBar().getThemedContext(),
                android.R.layout.simple_spinner_item, mainActivity.itemList, TypeOfData.ReportList);
        mainActivity.reportType.setAdapter(mainActivity.aAdpt);
        if (reports.isEmpty()) {
            Toast.makeText(mainActivity, "No report available", Toast.LENGTH_SHORT).show();
        } else {
            mainActivity.showNavigation(0);
        }
        return null;
    }

    /** Leaving the reports (back or the drawer) puts the title back in place of the spinner. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.shownavication = false;
        mainActivity.hideNavigation();
    }

    /** A report's list: the rows of the report URL's answer for the test on show, shown as the type says. */
    static View list(final Fragment fragment, LayoutInflater inflater, ViewGroup container, String url,
                     final Class<? extends Object[]> rows, final TypeOfData type) {
        final ListView list = (ListView) inflater.inflate(R.layout.fragment_report_list, container, false);
        report(fragment, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                list.setAdapter(new ListAdapter(fragment.getActivity(), Arrays.asList(JSONUtils.parse(response, rows)), type));
            }
        });
        return list;
    }

    /** Posts the student and the test on show to a report URL. */
    static void report(Fragment fragment, String url, Response.Listener<String> listener) {
        AppController.post(fragment, url, listener, "studentid", Global.StudentID, "testid", Global.testid);
    }
}
