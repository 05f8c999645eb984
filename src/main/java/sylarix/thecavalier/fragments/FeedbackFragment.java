/*
 * Sends the student's feedback text to the server. The send button first checks that the text is
 * not blank and that a connection is available, and only then calls sendFeedback. sendFeedback
 * posts the student id with the trimmed text. Only a reply whose result is "success" clears the
 * field and thanks the user. Any other reply leaves the text in place, so it can be sent again.
 */
package sylarix.thecavalier.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;


/** Sends the student's feedback on the app and the institute. */
public class FeedbackFragment extends Fragment {

    private EditText etFeedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        etFeedback = (EditText) rootView.findViewById(R.id.etfeedback);
        Button send = (Button) rootView.findViewById(R.id.btnsendfeedback);
        etFeedback.setTypeface(Global.AppsFont);
        send.setTypeface(Global.AppsFont);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a text of only spaces or line breaks counts as empty and gets the
                // error instead of being sent.
                if (etFeedback.getText().toString().trim().equals("")) {
                    etFeedback.setError("Enter feedback");
                } else if (Global.ConnectionDetector.isInternetAvailble()) {
                    sendFeedback();
                } else {
                    Toast.makeText(getActivity(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    public void sendFeedback() {
        // The trimmed text is read when the request is built. Edits made while waiting for the
        // reply are not sent, but a success reply still clears them.
        AppController.post(this, Constant.INSERT_FEEDBACK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RegisterResponse sent = JSONUtils.SendEmailResponse(response);
                // Comparing from the constant side means a missing result simply skips the success
                // branch instead of throwing.
                if ("success".equals(sent.result)) {
                    etFeedback.setText("");
                    Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                }
            }
        }, "studentid", Global.StudentID, "feedback", etFeedback.getText().toString().trim());
    }
}
