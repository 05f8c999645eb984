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
import sylarix.thecavalier.json.News;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The institute's news. */
public class NewsAndUpdatesFragment extends Fragment {

    private ListView list;
    private ProgressDialog progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        list = (ListView) rootView.findViewById(R.id.list);
        getNews();
        return rootView;
    }

    public void getNews() {
        progressbar = new ProgressDialog(getActivity());
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.GET_NEWS_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                        if (getActivity() != null) {
                            News[] news = JSONUtils.parse(response, News[].class);
                            list.setAdapter(new ListAdapter(getActivity(), Arrays.asList(news), TypeOfData.News));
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
