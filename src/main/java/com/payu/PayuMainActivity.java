/*
 * onCreate calls the overridable pay as soon as the activity is created, and pay gives Global's
 * order and profile values to a gateway SDK whose callback passes a "1"/"0" status and payment id
 * to sendResonseEmail. That method shows a modal progress dialog and queues a form-encoded Volley
 * POST to Constant.SEND_PAYMENT_MAIL. A successful reply is parsed, its result shown as a toast
 * and the activity finished. On a network or server error the dialog is only dismissed and the
 * activity stays open. Subclasses override only pay and share the reporting.
 */
package com.payu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.payu.sdk.PayuCheckout;

import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Gateway 2 (PayU): pays for the chosen package, reports the outcome to the server and returns to the main screen.
 * The PayUmoney and Instamojo gateways differ only in their SDK's order.
 */
public class PayuMainActivity extends Activity {

    /**
     * A new dialog is made on each report; the listeners dismiss whichever dialog this field holds
     * when they run.
     */
    private ProgressDialog progressbar;
    private RegisterResponse registerResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so the screen only hosts the SDK flow and, later, the progress dialog.
        pay();
    }

    /** Hands the order to the gateway's SDK, whose result is reported with sendResonseEmail. */
    protected void pay() {
        Map<String, String> order = new HashMap<String, String>();
        order.put("key", Global.KEY);
        order.put("txnid", Global.TXID);
        order.put("amount", Global.NETCOST);
        order.put("productinfo", Global.PACKAGE_NAME);
        order.put("firstname", Global.profileDetail.name);
        order.put("email", Global.profileDetail.email);
        order.put("phone", Global.profileDetail.mobileno);
        PayuCheckout.pay(this, order, new PayuCheckout.Callback() {
            @Override
            public void onResult(String status, String paymentId) {
                sendResonseEmail(status.equals("success") ? "1" : "0", paymentId);
            }
        });
    }

    /**
     * Called from each gateway's SDK callback. getParams runs when Volley builds the request body,
     * so Global's order, profile and package values must still describe this purchase at that
     * point.
     */
    protected void sendResonseEmail(final String status, final String paymentId) {
        progressbar = new ProgressDialog(this);
        progressbar.setMessage("Please Wait...");
        progressbar.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it while the report is in flight; only the
        // two listeners below do.
        progressbar.setCancelable(false);
        progressbar.show();

        StringRequest sr = new StringRequest(Request.Method.POST, Constant.SEND_PAYMENT_MAIL, new Response.Listener<String>() {
            public void onResponse(String response) {
                registerResponse = JSONUtils.SendEmailResponse(response);
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                Toast.makeText(getApplicationContext(), registerResponse.result, Toast.LENGTH_SHORT).show();
                finish();
            }
        }, new Response.ErrorListener() {
            // On failure nothing is retried or shown and finish is not called, so the user stays
            // on this screen.
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("status", status);
                params.put("orderid", Global.TXID);
                params.put("studentid", Global.StudentID);
                params.put("studentname", Global.profileDetail.name);
                params.put("packageid", Global.PACKAGE_ID);
                params.put("packagename", Global.PACKAGE_NAME);
                params.put("amount", Global.NETCOST);
                // Every gateway subclass sends its SDK's payment id under this one key.
                params.put("payumoneyid", paymentId);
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
}
