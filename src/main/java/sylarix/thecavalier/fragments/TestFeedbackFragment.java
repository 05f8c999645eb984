/*
 * Collects free-text feedback for one test and posts it to the server. The test name and id come
 * from the fragment's arguments. The submit button checks that the text is not blank and then
 * calls sendFeedback, which shows a blocking progress dialog and queues a form-encoded POST. On a
 * "success" result it thanks the student and switches the main view; on a network error it shows
 * Constant.Neterror.
 */
package sylarix.thecavalier.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

/** The student's feedback on the test its arguments name ("testname", "testid"); then back to the tests. */
public class TestFeedbackFragment extends Fragment {

    private EditText etFeedback;
    /**
     * Created for each send and dismissed in both the success and the error listener.
     */
    private ProgressDialog progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_testfeedback, container, false);
        TextView tvTest = (TextView) rootView.findViewById(R.id.tvfeedbacktest);
        etFeedback = (EditText) rootView.findViewById(R.id.etfeedback);
        Button btnSubmit = (Button) rootView.findViewById(R.id.btnfeedbacksubmit);
        tvTest.setTypeface(Global.AppsFont);
        etFeedback.setTypeface(Global.AppsFont);
        btnSubmit.setTypeface(Global.AppsFont);
        tvTest.setText(getArguments().getString("testname"));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of whitespace counts as empty, which matches the trimmed value
                // that getParams sends. Nothing is posted in that case.
                if (etFeedback.getText().toString().trim().equals("")) {
                    etFeedback.setError("Write your feedback");
                } else {
                    sendFeedback();
                }
            }
        });
        return rootView;
    }

    private void sendFeedback() {
        progressbar = new ProgressDialog(getActivity());
        progressbar.setMessage("Sending...");
        progressbar.setIndeterminate(false);
        // Not cancelable, so the student cannot tap submit again while the request is pending.
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.INSERT_TEST_FEEDBACK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressbar.dismiss();
                        RegisterResponse sent = JSONUtils.SendEmailResponse(response);
                        // Any other result, or a response parsed to null, closes the dialog with
                        // no message. isAdded() guards the getActivity() calls, since
                        // getActivity() returns null once the fragment is detached.
                        if (sent != null && "success".equals(sent.result) && isAdded()) {
                            Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                            ((MainActivity) getActivity()).displayView(2);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressbar.dismiss();
                        // Uses the dialog's context rather than getActivity(), so the toast does
                        // not depend on the fragment still being attached.
                        Toast.makeText(progressbar.getContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("studentid", Global.StudentID);
                params.put("testid", getArguments().getString("testid"));
                params.put("feedback", etFeedback.getText().toString().trim());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the body as a URL-encoded form, which is the format Volley uses for
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }
}
