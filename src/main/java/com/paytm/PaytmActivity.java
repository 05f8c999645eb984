/*
 * Runs a Paytm payment for the order held in Global, then reports the outcome to the app's server.
 * onCreate calls getChecksum, which posts the order fields to a checksum endpoint. Its success
 * handler stores the returned CHECKSUMHASH and calls onStartTransaction, which sends the same
 * fields plus that hash to the Paytm production service. When Paytm returns a transaction
 * response, the result fields are copied into activity fields and sendResonseEmail posts them to
 * the payment-mail endpoint. That endpoint's reply sets Global.ISPAY and closes the activity,
 * while most SDK failures show a toast and open MainActivity.
 */
package com.paytm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.PaymentData;
import sylarix.thecavalier.json.PaytmResponse;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;

public class PaytmActivity extends FragmentActivity {

    /**
     * Parsed reply of the checksum endpoint; only its CHECKSUMHASH is read.
     */
    private PaytmResponse paytmResponse;
    /**
     * Parsed reply of the payment-mail endpoint; its result text is passed to transactionStatus.
     */
    private RegisterResponse registerResponse;
    private PaymentData mData;
    /**
     * Filled from the Paytm response bundle in onTransactionResponse; respcode, amount and txnId
     * are read later by the params of sendResonseEmail, and status is logged.
     */
    private String respcode, status, txnId, amount, bankTxnId, paymentmode;
    /**
     * Hash returned by the checksum endpoint. It must be set before onStartTransaction builds the
     * order, which is why that call is made from inside the checksum response handler.
     */
    private String checksumhash;
    /**
     * Only sendResonseEmail creates this dialog, so it is still null while the checksum request
     * runs; that is why every dismiss is guarded by a null check.
     */
    private ProgressDialog progressbar;
    private MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        mainActivity = new MainActivity();
        // Keeps the soft keyboard closed; onStart repeats this so it also holds when the activity
        // comes back to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Starts the whole chain: checksum, then payment, then the mail report.
        getChecksum();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Volley calls getParams and getHeaders when it encodes this POST, so the Global values are
     * read at send time, not when the request is built. On success the hash is parsed and the
     * transaction starts; on failure a network toast is shown and the activity finishes.
     */
    public void getChecksum() {
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.CHECKSUM_GENERATER, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("Checksum response", response);
                paytmResponse = JSONUtils.getPaytmResponse(response);
                // Stored in the field before onStartTransaction runs, because that method reads
                // checksumhash rather than taking it as an argument.
                checksumhash = paytmResponse.CHECKSUMHASH;
                Log.e("Checksum", checksumhash);
                onStartTransaction();
                // On this first request no dialog exists yet, so the check normally skips the
                // dismiss.
                if (progressbar != null) {
                    progressbar.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                Toast.makeText(PaytmActivity.this, Constant.Neterror, Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These values are the same ones onStartTransaction puts into the Paytm order,
                // which adds only CHECKSUMHASH to them.
                Map<String, String> params = new HashMap<String, String>();
                params.put("ORDER_ID", Global.TXID);
                params.put("MID", Global.KEY);
                params.put("CUST_ID", Global.StudentID);
                params.put("CHANNEL_ID", Global.CHANNEL_ID);
                params.put("INDUSTRY_TYPE_ID", Global.INDUSTRY_TYPE_ID);
                params.put("WEBSITE", Global.WEBSITE);
                params.put("TXN_AMOUNT", Global.NETCOST);
                params.put("CALLBACK_URL", Constant.CHECKSUM_VERIFY);
                // Joins the student and package ids with an underscore; for example, student "S1"
                // and package "P2" give "S1_P2".
                params.put("MERC_UNQ_REF", Global.StudentID+"_"+Global.PACKAGE_ID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Form content type, matching the key-value body that getParams supplies.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Builds the order map from Global values and the stored checksum, then opens the Paytm
     * production payment flow. The callback below receives the result or an error from the SDK.
     */
    public void onStartTransaction() {
        // The production service processes live payments, not test ones.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", Global.TXID);
        paramMap.put("MID", Global.KEY);
        paramMap.put("CUST_ID", Global.StudentID);
        paramMap.put("CHANNEL_ID", Global.CHANNEL_ID);
        paramMap.put("INDUSTRY_TYPE_ID", Global.INDUSTRY_TYPE_ID);
        paramMap.put("WEBSITE", Global.WEBSITE);
        paramMap.put("TXN_AMOUNT", Global.NETCOST);
        paramMap.put("CALLBACK_URL", Constant.CHECKSUM_VERIFY);
        // Hash from the checksum endpoint; null if this method runs before getChecksum has
        // succeeded.
        paramMap.put("CHECKSUMHASH", checksumhash);
        paramMap.put("MERC_UNQ_REF", Global.StudentID + "_" + Global.PACKAGE_ID);


        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.d("LOG", "Payment Success : " + inResponse);
                String response = inResponse.getString("RESPMSG");
                // Only the exact text "Txn Successful." selects the first branch; any other
                // message, such as a failure text, goes to the else branch.
                if (response.equals("Txn Successful.")) {
                    status = inResponse.getString("STATUS");
                    txnId = inResponse.getString("TXNID");
                    amount = inResponse.getString("TXNAMOUNT");
                    respcode = inResponse.getString("RESPCODE");
                    bankTxnId = inResponse.getString("BANKTXNID");
                    paymentmode = inResponse.getString("PAYMENTMODE");
                    sendResonseEmail();
                    Log.e("Status", status);
                } else {
                    status = inResponse.getString("STATUS");
                    txnId = inResponse.getString("TXNID");
                    amount = inResponse.getString("TXNAMOUNT");
                    respcode = inResponse.getString("RESPCODE");
                    bankTxnId = inResponse.getString("BANKTXNID");
                    paymentmode = inResponse.getString("PAYMENTMODE");
                    sendResonseEmail();
                    Log.e("Status", status);
                }
                // Paytm's own message is shown to the user whichever branch ran.
                Toast.makeText(getApplicationContext(), response , Toast.LENGTH_LONG).show();
            }

            @Override
            public void networkNotAvailable() {
                Log.d("LOG", "Network not available.");
                Toast.makeText(getApplicationContext(), " Network not available. ", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur." + inErrorMessage);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                Toast.makeText(getApplicationContext(), " Severside Error ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur." + inErrorMessage);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                Toast.makeText(getApplicationContext(), " Error Loading Webpage. ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(getApplicationContext(), " Transaction Cancelled. ", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
            }
        });
    }

    /**
     * Shows a non-cancelable dialog, posts the transaction result with order and profile fields to
     * the payment-mail endpoint, and passes the reply's result to transactionStatus. On a network
     * error it toasts and finishes without setting Global.ISPAY.
     */
    private void sendResonseEmail() {
        // Kept in the field so both response handlers can dismiss this dialog.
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
                Toast.makeText(PaytmActivity.this, Constant.Neterror, Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Paytm's RESPCODE is sent as status, and its TXNID is sent under the key
                // payumoneyid.
                params.put("status", respcode);
                params.put("orderid", Global.TXID);
                params.put("studentid", Global.StudentID);
                // Name and email are read from Global.profileDetail, so that object must be loaded
                // before this request is encoded.
                params.put("studentname", Global.profileDetail.name);
                params.put("packageid", Global.PACKAGE_ID);
                params.put("packagename", Global.PACKAGE_NAME);
                params.put("amount", amount);
                params.put("payumoneyid", txnId);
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
     * Sets Global.ISPAY whenever the mail endpoint replied, whatever its result text says, then
     * closes this screen.
     */
    private void transactionStatus(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        Global.ISPAY = true;
        finish();
    }

}
