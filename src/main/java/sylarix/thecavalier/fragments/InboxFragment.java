package sylarix.thecavalier.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.adapter.ListAdapter;
import sylarix.thecavalier.json.Inbox;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.model.TypeOfData;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The mails sent to the student; each row's reply button and the compose button open InboxComposeFragment. */
public class InboxFragment extends Fragment {

    FragmentActivity activity;
    ListView listView;
    ProgressDialog progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        activity = getActivity();
        listView = (ListView) rootView.findViewById(R.id.lvInbox);
        Button compose = (Button) rootView.findViewById(R.id.btnCompose);
        compose.setTypeface(Global.AppsFont);
        compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).displayFragmentWithArg(new InboxComposeFragment());
            }
        });
        getMails();
        return rootView;
    }

    public void getMails() {
        progressbar = new ProgressDialog(activity);
        progressbar.setMessage("Getting Data...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.GET_MAIL_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressbar.dismiss();
                        Inbox[] mails = JSONUtils.parse(response, Inbox[].class);
                        listView.setAdapter(new ListAdapter(activity, Arrays.asList(mails), TypeOfData.Inbox,
                                activity.getSupportFragmentManager()));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.dismiss();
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
