/*
 * Lets a user request a password email. The submit button checks that the address is not blank and
 * matches isValidEmail, then, if the network is available, SendPassword posts it as a form field.
 * The reply is parsed into FOR and showMessage decides between a success toast, which leads back
 * to login, and showing the server text. Back always returns to LoginActivity and finishes this
 * screen.
 */
package sylarix.thecavalier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thecavalier.json.ForgotPasswordRequest;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends AppCompatActivity {

    EditText etemail;
    Button submitemail;
    ForgotPasswordRequest FOR;
    TextView actionBarTitle;
    ProgressDialog progressbar;
    TextView textdescription;
    ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        // Drawing a custom status bar colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status cleared; older versions keep the default bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.actionbarbg));
        }

        submitemail = (Button) findViewById(R.id.submitemail);
        etemail = (EditText) findViewById(R.id.etemail);
        submitemail.setTypeface(Global.AppsFont);
        etemail.setTypeface(Global.AppsFont);

        textdescription = (TextView) findViewById(R.id.textdescription);
        textdescription.setTypeface(Global.AppsFont);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.ic_logo));
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.loginactionbar,
                null);
        actionBarTitle = (TextView) mCustomView
                .findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("Forgot Password");
        // The custom view carries the "Forgot Password" title in the app font, since the built-in
        // title is hidden just above.
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.ic_launcher));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(
                getResources().getColor(R.color.actionbarbg));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);


        submitemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous error first so only the current result is shown.
                etemail.setError(null);
                if(etemail.getText().toString().trim().equals(""))
                {
                    etemail.setError("Enter email id");
                }
                else if(isValidEmail(etemail.getText().toString())) {
                    if (Global.ConnectionDetector.isInternetAvailble()) {
                        SendPassword();
                    } else {
                        Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    etemail.setError("Enter valid email id");
                }
            }
        });
    }

    protected boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Does nothing when no response was parsed. Any reply containing "success" (case-insensitive)
     * but not "unsuccess" counts as success; anything else is shown to the user as is.
     */
    protected void showMessage()
    {
        if(FOR!=null)
        {
            // For example "Unsuccessful" becomes "ful" after lower-casing and removing
            // "unsuccess", so it has no "success" and is shown raw, while "Success" passes.
            if(FOR.forgotpasswordrequest.toLowerCase().replace("unsuccess", "").contains("success"))
            {
                Toast.makeText(getApplicationContext(), "Password is sent to your email id!", Toast.LENGTH_SHORT).show();
                // Success leaves through onBackPressed, which opens LoginActivity and finishes
                // this screen.
                onBackPressed();
            }
            else
            {
                Toast.makeText(getApplicationContext(), FOR.forgotpasswordrequest, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A new LoginActivity is started rather than returning to an earlier one on the back
        // stack.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the email behind a non-cancelable progress dialog. A network error dismisses the dialog
     * and shows Constant.Neterror.
     */
    public void SendPassword() {
        progressbar = new ProgressDialog(ForgetPasswordActivity.this);
        progressbar.setMessage("Sending mail...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.FORGOT_PASSWORD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // FOR is overwritten on each response, so showMessage reflects only the
                        // latest reply.
                        FOR = JSONUtils.getForgetPassword(response);
                        // The dialog is dismissed before showMessage, since a success finishes the
                        // activity.
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                        showMessage();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The untrimmed field text is sent, matching what isValidEmail accepted.
                params.put("email", etemail.getText().toString());
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Drops any cache entry kept under the URL before queuing, so an earlier stored reply is
        // not reused.
        AppController.getInstance().getRequestQueue().getCache().remove(
                Constant.FORGOT_PASSWORD_URL);
        AppController.getInstance().addToRequestQueue(sr);
    }
}
