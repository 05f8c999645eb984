package sylarix.thecavalier.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.ExamTestDetail;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.LanguagesDetail;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

/**
 * The student's tests. A tap on a test that can still be taken makes it Global.currenttest, takes its
 * languages and opens OnlineTestFragment, which resumes a paused attempt by itself.
 */
public class TestFragment extends Fragment {

    private ListView testList;
    private ProgressDialog progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test, container, false);
        testList = (ListView) rootView.findViewById(R.id.testlist);
        testList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamTestDetail test = (ExamTestDetail) parent.getItemAtPosition(position);
                if (!test.missedtest.equals("")) {
                    Toast.makeText(getActivity(), "This test is over", Toast.LENGTH_SHORT).show();
                } else if (!test.incompeletetestid.equals(test.id) && Integer.parseInt(test.testcount)
                        >= Integer.parseInt(test.TotalAttempt) + Integer.parseInt(test.studentretest)) {
                    Toast.makeText(getActivity(), "You have already given this test", Toast.LENGTH_SHORT).show();
                } else {
                    getLanguages(test);
                }
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", Global.StudentID);
        post(Constant.TEST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ExamTestDetail[] tests = JSONUtils.parse(response, ExamTestDetail[].class);
                testList.setAdapter(new ListAdapter(getActivity(), Arrays.asList(tests), TypeOfData.Test));
            }
        });
        return rootView;
    }

    /** Opens the test in all its languages, from its full duration unless a pause record says otherwise. */
    private void getLanguages(final ExamTestDetail test) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("testid", test.id);
        params.put("studentid", Global.StudentID);
        post(Constant.TEST_LANG_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LanguagesDetail[] languages = JSONUtils.getTestLanguage(response);
                String[] ids = new String[languages.length];
                for (int i = 0; i < languages.length; i++) {
                    ids[i] = languages[i].id;
                }
                Global.currenttest = test;
                Bundle bundle = new Bundle();
                bundle.putString("testid", test.id);
                bundle.putString("testname", test.testname);
                bundle.putString("testtype", test.testtype);
                bundle.putString("totalmarks", test.totalmarks);
                bundle.putString("duration", test.duration);
                bundle.putString("remaining_time", "0");
                bundle.putStringArray("language", ids);
                bundle.putString("languageids", TextUtils.join(",", ids));
                OnlineTestFragment fragment = new OnlineTestFragment();
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).displayFragmentWithArg(fragment);
            }
        });
    }

    private void post(String url, final Map<String, String> params, final Response.Listener<String> listener) {
        progressbar = new ProgressDialog(getActivity());
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressbar.dismiss();
                if (isAdded()) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.dismiss();
                Toast.makeText(progressbar.getContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }
}
