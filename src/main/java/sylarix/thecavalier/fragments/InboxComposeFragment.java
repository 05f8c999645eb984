/*
 * Composes a mail in one of two modes, chosen by whether the fragment has arguments. Without
 * arguments it fetches the admins and lists their names in the recipient spinner. With arguments
 * it shows the given sender's name in a disabled spinner and keeps the mail id for the reply. The
 * send button checks the subject, then the message, then the connection. sendMail then posts the
 * form fields, and on success pops the back stack. Each request shows a non-cancellable progress
 * dialog that its reply or its error dismisses.
 */
package sylarix.thecavalier.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.Admin;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a mail to one of the admins (COMPOSE_ADMIN), or, with the arguments "to" (the sender's
 * name) and "id" (the mail's id), a reply to that mail; after sending, goes back to the inbox.
 */
public class InboxComposeFragment extends Fragment {

    FragmentActivity activity;
    Spinner spTo;
    EditText etSubject, etMessage;
    ProgressDialog progressbar;
    /**
     * Stays null in reply mode and until the admin list arrives. Its order matches the spinner's
     * names, so a spinner position indexes it.
     */
    Admin[] admins;
    /**
     * Empty for a new mail; in reply mode it holds the id of the mail being answered.
     */
    String mailid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox_compose, container, false);
        activity = getActivity();
        spTo = (Spinner) rootView.findViewById(R.id.spTo);
        etSubject = (EditText) rootView.findViewById(R.id.etSubject);
        etMessage = (EditText) rootView.findViewById(R.id.etMessage);
        Button send = (Button) rootView.findViewById(R.id.btnSend);
        etSubject.setTypeface(Global.AppsFont);
        etMessage.setTypeface(Global.AppsFont);
        send.setTypeface(Global.AppsFont);
        Bundle bundle = getArguments();
        // Arguments mean reply mode; their mere presence decides it, whatever keys they hold.
        if (bundle != null) {
            mailid = bundle.getString("id");
            // The spinner gets one entry, the sender's name, and is disabled so it cannot change.
            showRecipients(new String[]{bundle.getString("to")});
            spTo.setEnabled(false);
        } else {
            getAdmins();
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are cleared first so that a field fixed since the last tap no longer
                // shows one. Only the first failing check sets an error.
                etSubject.setError(null);
                etMessage.setError(null);
                if (etSubject.getText().toString().trim().equals("")) {
                    etSubject.setError("Enter subject");
                } else if (etMessage.getText().toString().trim().equals("")) {
                    etMessage.setError("Enter message");
                } else if (Global.ConnectionDetector.isInternetAvailble()) {
                    sendMail();
                } else {
                    Toast.makeText(activity, Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    void showRecipients(String[] names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTo.setAdapter(adapter);
    }

    /**
     * Each call makes a new dialog and overwrites the field. Because it is not cancellable, the
     * user waits until the reply or the error listener dismisses it.
     */
    private void showProgress(String message) {
        progressbar = new ProgressDialog(activity);
        progressbar.setMessage(message);
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
    }

    public void getAdmins() {
        showProgress("Getting Data...");
        // No body parameters are sent, only the form content-type header below.
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.COMPOSE_ADMIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressbar.dismiss();
                        // Names are copied in array order, which keeps spinner positions and
                        // admins indexes in step.
                        admins = JSONUtils.parse(response, Admin[].class);
                        String[] names = new String[admins.length];
                        for (int i = 0; i < admins.length; i++) {
                            names[i] = admins[i].name;
                        }
                        showRecipients(names);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog goes; the recipient spinner stays empty and no
                // message is shown.
                progressbar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    public void sendMail() {
        showProgress("Sending mail...");
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.COMPOSE_MAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressbar.dismiss();
                        // A reply that does not parse, or whose result is not "success", counts as
                        // not sent. The fields keep their text.
                        RegisterResponse result = JSONUtils.parse(response, RegisterResponse.class);
                        if (result != null && "success".equals(result.result)) {
                            Toast.makeText(activity, "Mail sent", Toast.LENGTH_SHORT).show();
                            // Popping the back stack returns to the screen this fragment was
                            // pushed from.
                            activity.getSupportFragmentManager().popBackStack();
                        } else {
                            Toast.makeText(activity, "Mail not sent", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is dismissed without a message, and the fields
                // keep their text for another try.
                progressbar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("studentid", Global.StudentID);
                // When admins is null, as in reply mode, an empty adminid is sent. Otherwise it is
                // the id of the admin at the selected spinner position.
                params.put("adminid", admins == null ? "" : admins[spTo.getSelectedItemPosition()].id);
                params.put("mailid", mailid);
                // Subject and message go untrimmed, although the checks above tested trimmed text.
                params.put("subject", etSubject.getText().toString());
                params.put("message", etMessage.getText().toString());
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
