/*
 * Charges a card through Stripe for the package held in Global and reports the outcome to the
 * app's server. onCreate sets up a custom action bar and a Stripe client with the publishable key.
 * submitCard checks the expiry fields, builds a Card and asks Stripe for a token. That token goes
 * to getChargeData, which posts it to the app's charge endpoint; the reply selects status "1" or
 * "0" for sendResonseEmail. sendResonseEmail posts order and profile fields to the payment-mail
 * endpoint, and that endpoint's reply sets Global.ISPAY and finishes.
 */
package com.stripe;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.json.StripeResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;

public class StripeActivity extends AppCompatActivity {

    /**
     * Built from the form fields in submitCard on each submit.
     */
    Card card;
    /**
     * Created in onCreate with Global.STRIPE_PKEY and used by submitCard to request a token.
     */
    Stripe stripe;
    Token tok;
    TextView actionBarTitle;
    CardInputWidget cardInputWidget;
    Integer amount;
    /**
     * Package name, sent as the charge description.
     */
    String description;
    private ProgressDialog progressbar;
    private RegisterResponse registerResponse;
    private StripeResponse stripeResponse;
    /**
     * Status codes sent to the payment-mail endpoint: "1" for a successful charge, "0" otherwise.
     */
    private String resSuccess = "1", resFailure = "0";
    /**
     * Stripe balance transaction id from the charge reply, sent under the key payumoneyid. It is
     * cleared to "" when the charge reply is not a success.
     */
    String balance_txnid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Custom title view inflated from the loginactionbar layout, shown in place of the default
        // title.
        View mCustomView = mInflater.inflate(R.layout.loginactionbar, null);
        actionBarTitle = (TextView) mCustomView.findViewById(R.id.title);
        actionBarTitle.setTypeface(Global.AppsFont);
        actionBarTitle.setText("Stripe Payment Gateway");

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.ic_logo));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.actionbarbg));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        description = Global.PACKAGE_NAME;

        // Any exception from creating the client is only printed as a stack trace.
        try {
            stripe = new Stripe(getApplicationContext(), Global.STRIPE_PKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View, as a click handler does, and reads the card form directly from the layout.
     */
    public void submitCard(View view) {

        TextView cardNumberField = (TextView) findViewById(R.id.cardNumber);
        TextView monthField = (TextView) findViewById(R.id.month);
        TextView yearField = (TextView) findViewById(R.id.year);
        TextView cvcField = (TextView) findViewById(R.id.cvc);
        TextView cardname = (TextView) findViewById(R.id.cardName);

        // The month must be 1–2 digits and the year 1–4 digits; for example "7" and "29" pass,
        // while "July" or an empty field shows the toast and stops. Because both fields are
        // digits-only after this check, Integer.valueOf below cannot throw.
        if (!monthField.getText().toString().matches("\\d{1,2}") || !yearField.getText().toString().matches("\\d{1,4}")) {
            Toast.makeText(this, "Enter valid expiry month and year", Toast.LENGTH_SHORT).show();
            return;
        }

        card = new Card(cardNumberField.getText().toString(),
                Integer.valueOf(monthField.getText().toString()),
                Integer.valueOf(yearField.getText().toString()),
                cvcField.getText().toString());

        // Currency comes from Global and the cardholder name from the form.
        card.setCurrency(Global.CURRENCY);
        card.setName(cardname.getText().toString());

        // This dialog covers the token round trip and is dismissed in both token callbacks.
        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Please Wait...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();

        stripe.createToken(
                card,
                Global.STRIPE_PKEY,
                new TokenCallback() {
                    public void onSuccess(Token token) {
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                        tok = token;
                        Log.d("Token", tok.getId());
                        // The token id moves on to the charge request; the amount argument is
                        // Global.NETCOST as a string.
                        getChargeData(description, token.getId(), "" + Global.NETCOST);
                    }

                    // On a token error the dialog closes and the user stays on the form, with the
                    // error only logged.
                    public void onError(Exception error) {
                        if (progressbar != null) {
                            progressbar.dismiss();
                        }
                        Log.d("Stripe", error.getLocalizedMessage());
                    }
                }
        );
    }

    /**
     * Posts method=charge, the description, the token as source and the amount to the charge
     * endpoint. The charge counts as successful only when result is "Success" and status is
     * "succeeded". Any other reply shows the reply's message and reports "0"; a network error also
     * reports "0".
     */
    public void getChargeData(final String description, final String token, final String amount) {

        StringRequest sr = new StringRequest(Request.Method.POST, Constant.STRIPE_CHARGE, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("Response123", response);
                stripeResponse = JSONUtils.getStripeCharge(response);
                balance_txnid = stripeResponse.balance_transaction;
                // Both conditions must hold; for example, result "Success" with status "pending"
                // takes the failure branch.
                if (stripeResponse.result.equals("Success") && stripeResponse.status.equals("succeeded")) {
                    balance_txnid = stripeResponse.balance_transaction;
                    sendResonseEmail(resSuccess);
                } else {
                    // Cleared so that the failure report carries no balance transaction id.
                    balance_txnid = "";
                    Toast.makeText(StripeActivity.this, stripeResponse.message, Toast.LENGTH_SHORT).show();
                    sendResonseEmail(resFailure);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StripeActivity.this, Constant.Neterror, Toast.LENGTH_SHORT).show();
                sendResonseEmail(resFailure);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "charge");
                params.put("description", description);
                params.put("source", token);
                // The amount sent is read from Global.NETCOST when the request is encoded.
                params.put("amount", Global.NETCOST);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueSpecial(sr);
    }

    /**
     * Same reporting step as the Paytm flow, but here the status is the "1" or "0" passed in and
     * the amount comes from Global.NETCOST. A reply goes to transactionStatus; a network error
     * toasts and finishes without setting Global.ISPAY.
     */
    private void sendResonseEmail(final String respCode) {
        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Please Wait...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();

        StringRequest sr = new StringRequest(Request.Method.POST, Constant.SEND_PAYMENT_MAIL, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("Response123", response);
                registerResponse = JSONUtils.SendEmailResponse(response);
                transactionStatus(registerResponse.result);
                if (progressbar != null) {
                    progressbar.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                Toast.makeText(StripeActivity.this, Constant.Neterror, Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // "1" or "0", as chosen in getChargeData.
                params.put("status", respCode);
                params.put("orderid", Global.TXID);
                params.put("studentid", Global.StudentID);
                params.put("studentname", Global.profileDetail.name);
                params.put("packageid", Global.PACKAGE_ID);
                params.put("packagename", Global.PACKAGE_NAME);
                params.put("amount", Global.NETCOST);
                // Holds the balance transaction id on success, and "" after a charge reply that is
                // not a success.
                params.put("payumoneyid", balance_txnid);
                params.put("email", Global.profileDetail.email);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueSpecial(sr);
    }

    /**
     * Sets Global.ISPAY whenever the mail endpoint replied, even when a failure status was
     * reported, then closes this screen.
     */
    private void transactionStatus(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        Global.ISPAY = true;
        finish();
    }
}
