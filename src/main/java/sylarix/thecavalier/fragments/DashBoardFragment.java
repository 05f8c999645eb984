/*
 * Shows two lists on the dashboard, the test schedule and the test status, each filled from its
 * own POST of the student id. Both go through load, which takes the URL, the target ListView, the
 * array class to parse the reply into and the TypeOfData that ListAdapter is given for its rows.
 * The two requests are independent, and either list may fill first.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.TestSchedule;
import sylarix.thecavalier.json.TestStatusDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;

/** The student's test schedule and the status (marks, percentage, rank) of the tests taken. */
public class DashBoardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The two calls differ only in URL, list, row class and display type. Each list stays
        // empty until its own reply arrives.
        load(Constant.TEST_SCHEDULE_URL, (ListView) rootView.findViewById(R.id.schedulelist), TestSchedule[].class,
                TypeOfData.TestSchedule);
        load(Constant.TEST_STATUS_URL, (ListView) rootView.findViewById(R.id.statuslist), TestStatusDetail[].class,
                TypeOfData.TestStatus);
        return rootView;
    }

    /** Posts the student id to the URL and lists the answer's rows. */
    private void load(String url, final ListView list, final Class<? extends Object[]> rows, final TypeOfData type) {
        AppController.post(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The parsed array is wrapped as a fixed-size list. A new adapter replaces any
                // earlier one, so a repeated reply redraws rather than appends.
                list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(JSONUtils.parse(response, rows)), type));
            }
        }, "studentid", Global.StudentID);
    }
}
