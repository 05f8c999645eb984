/*
 * onCreate calls Global.AssignGlobalVariables before reading Global.StudentID, and builds the form
 * only when no id is held. Both sign-in paths end in signIn: the form's button with email and
 * password, and socialLogin with the social account's details. signIn sends a form-encoded Volley
 * POST; a "success" result stores the returned student id in Global and in shared preferences
 * before openMain hands over. The forgot-password link swaps this screen for
 * ForgetPasswordActivity.
 */
package sylarix.thecavalier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import signin.AccountChooser;
import sylarix.thecavalier.adapter.MultiSelectLoginListAdapter;
import sylarix.thecavalier.json.Course;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.LoginResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher. A stored student id goes straight on to MainActivity with this intent's extras;
 * otherwise the student signs in with email and password, or with a social account and CourceDialog.
 */
public class LoginActivity extends AppCompatActivity {

    public static Course[] courselist;
    /**
     * Written by MultiSelectLoginListAdapter with the ticked courses' comma-separated ids and
     * their names.
     */
    public static String courseid = "";
    public static String courseName = "";
    /**
     * An instance field, distinct from the static courseid above; socialLogin sends this one.
     */
    String courceId = "";
    MultiSelectLoginListAdapter adapter;
    ProgressDialog progressbar;
    EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the StudentID check and the typeface calls below, which read Global.
        Global.AssignGlobalVariables(getApplicationContext());
        // An empty stored id is treated the same as null, so the form is shown.
        if (Global.StudentID != null && Global.StudentID.length() > 0) {
            openMain();
            // Returning here skips setContentView, so no view lookups happen on this path.
            return;
        }
        setContentView(R.layout.activity_login);
        etEmail = (EditText) findViewById(R.id.etloginemail);
        etPassword = (EditText) findViewById(R.id.etloginpassword);
        Button btnLogin = (Button) findViewById(R.id.btnlogin);
        Button btnSocial = (Button) findViewById(R.id.btnsociallogin);
        TextView tvForgot = (TextView) findViewById(R.id.tvforgotpassword);
        etEmail.setTypeface(Global.AppsFont);
        etPassword.setTypeface(Global.AppsFont);
        btnLogin.setTypeface(Global.AppsFont);
        btnSocial.setTypeface(Global.AppsFont);
        tvForgot.setTypeface(Global.AppsFont);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked after trimming, so whitespace alone is rejected; the password
                // is not trimmed and is sent exactly as typed.
                if (etEmail.getText().toString().trim().equals("")) {
                    etEmail.setError("Enter email id");
                } else if (etPassword.getText().toString().equals("")) {
                    etPassword.setError("Enter password");
                } else if (Global.ConnectionDetector.isInternetAvailble()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", etEmail.getText().toString().trim());
                    params.put("password", etPassword.getText().toString());
                    signIn(Constant.LOGIN_URL, params);
                } else {
                    Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen account's name, email and gender go to a new CourceDialog along with
                // this activity.
                AccountChooser.choose(LoginActivity.this, new AccountChooser.Callback() {
                    @Override
                    public void onAccount(String name, String email, String gender) {
                        new CourceDialog(name, email, gender, LoginActivity.this)
                                .show(getSupportFragmentManager(), "cource");
                    }
                });
            }
        });
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
                // finish removes the sign-in screen, so going back from the reset screen does not
                // return here.
                finish();
            }
        });
    }

    /** Signs in a student of a social account with the mobile number and courses of CourceDialog. */
    public void socialLogin(String name, String email, String gender, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("email", email);
        params.put("gender", gender);
        params.put("mobileno", mobile);
        // Sends the instance courceId, not the static courseid that the adapter fills.
        params.put("courseid", courceId);
        signIn(Constant.SOCIAL_LOGIN, params);
    }

    /**
     * Shared by both sign-ins. getParams returns the captured map unchanged when Volley builds the
     * body.
     */
    private void signIn(String url, final Map<String, String> params) {
        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Signing in...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                        LoginResponse login = JSONUtils.getLogin(response);
                        // The constant-first equals treats a null result as a failure. A null
                        // parse or any other result shows a toast and leaves the form usable.
                        if (login != null && "success".equals(login.result)) {
                            Global.StudentID = login.studentid;
                            // commit writes synchronously, so the id is saved before openMain
                            // runs.
                            Global.sharedPreferences.edit().putString(Constant.StudentID, Global.StudentID).commit();
                            // The first main screen after a sign-in sends the push token.
                            Global.isAllowUpdateGCM = true;
                            openMain();
                        } else {
                            Toast.makeText(getApplicationContext(), login == null ? "Sign-in failed" : login.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error no message is shown; the form simply becomes usable
                        // again.
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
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

    /** Opens the main screen, handing on this intent's extras (a notification's "fragmentnumber"). */
    private void openMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Extras are copied only if this launch carried any.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // finish keeps the back button in MainActivity from returning to the sign-in screen.
        finish();
    }
}
