package sylarix.thecavalier.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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
import java.util.HashMap;
import java.util.Map;

/** The student's test schedule and the status (marks, percentage, rank) of the tests taken. */
public class DashBoardFragment extends Fragment {

    private ProgressDialog progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        progressbar = new ProgressDialog(getActivity());
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        load(Constant.TEST_SCHEDULE_URL, (ListView) rootView.findViewById(R.id.schedulelist), TestSchedule[].class,
                TypeOfData.TestSchedule);
        load(Constant.TEST_STATUS_URL, (ListView) rootView.findViewById(R.id.statuslist), TestStatusDetail[].class,
                TypeOfData.TestStatus);
        return rootView;
    }

    /** Posts the student id to the URL and lists the answer's rows; the last answer hides the dialog. */
    private void load(String url, final ListView list, final Class<? extends Object[]> rows, final TypeOfData type) {
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null) {
                            list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(JSONUtils.parse(response, rows)), type));
                        }
                        if (type == TypeOfData.TestStatus && progressbar != null) {
                            progressbar.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("studentid", Global.StudentID);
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
