/*
 * Chains three asynchronous steps through callbacks: onCreateView sets up the WebView and calls
 * getRsaKey, whose reply feeds postOrder, which posts the order form into the WebView so the
 * gateway's pages load there. Once a page under the "redirect_url" argument finishes loading,
 * injected JavaScript hands its visible text to Outcome, and sendResonseEmail reports the result.
 * A server reply then switches MainActivity to view 2. Order values come from the argument Bundle;
 * student and package details come from Global.
 */
package com.sytetix.lib.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sylarix.thecavalier.MainActivity;
import sylarix.thecavalier.R;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.RegisterResponse;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Gateway 1 (ccAvenue): fetches the RSA key, posts the order with its amount encrypted by that key to the
 * gateway in a WebView, reads the outcome from the page shown at redirect_url and reports it to the server.
 */
public class WebViewFragment extends Fragment {

    public static final String TRANSACTION_URL = "http://secure.gateway.example/transaction/initTrans";

    /**
     * Set in onCreateView before any step reads it; the steps need rsa_key_url, access_code,
     * merchant_id, order_id, amount, currency, redirect_url and cancel_url in it.
     */
    private Bundle arg;
    private WebView webView;
    private ProgressDialog progressbar;
    private RegisterResponse registerResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cc_frg_webview, container, false);
        arg = getArguments();
        webView = (WebView) rootView.findViewById(R.id.webview);
        // Required, because the outcome is read by running a script in the result page.
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes Outcome to page scripts as window.HTMLOUT, the name the injected script below
        // calls.
        webView.addJavascriptInterface(new Outcome(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A prefix match, so the result page is recognised even with a query string
                // appended; the gateway's own pages are ignored.
                if (url.startsWith(arg.getString("redirect_url"))) {
                    view.loadUrl("javascript:window.HTMLOUT.processHTML(document.body.innerText);");
                }
            }
        });
        getRsaKey();
        return rootView;
    }

    /** Reads the gateway's outcome from the page at redirect_url. */
    class Outcome {
        @JavascriptInterface
        public void processHTML(final String html) {
            // JavascriptInterface calls arrive on a WebView background thread, so the dialog and
            // request are started on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any page text that contains "Success" (case-sensitive) reports "1"; anything
                    // else reports "0".
                    sendResonseEmail(html.contains("Success") ? "1" : "0");
                }
            });
        }
    }

    private void getRsaKey() {
        AppController.post(this, arg.getString("rsa_key_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body, trimmed of surrounding whitespace, is used as the Base64 text of
                // the key.
                postOrder(response.trim());
            }
        }, "access_code", arg.getString("access_code"), "order_id", arg.getString("order_id"));
    }

    /** Encrypts amount and currency with the RSA key and posts the order to the gateway. */
    private void postOrder(String rsaKey) {
        try {
            // The decoded bytes must form an X.509 public key; key text that fails to decode or
            // parse throws into the catch below.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT))));
            // Only this pair is encrypted, e.g. "amount=500&currency=INR". PKCS#1 v1.5 fits at
            // most the key length minus 11 bytes, which is 245 for a 2048-bit key, far above this
            // string.
            String plain = "amount=" + arg.getString("amount") + "&currency=" + arg.getString("currency");
            // NO_WRAP keeps the Base64 on one line so that it URL-encodes as a single value.
            String encVal = Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
            // Base64 can contain '+', '/' and '=', which must be percent-encoded in a form body.
            StringBuilder data = new StringBuilder("enc_val=" + URLEncoder.encode(encVal, "UTF-8"));
            // The other fields go unencrypted; a missing argument makes URLEncoder.encode throw,
            // which ends in the catch.
            for (String key : new String[]{"access_code", "merchant_id", "order_id", "redirect_url", "cancel_url"}) {
                data.append("&").append(key).append("=").append(URLEncoder.encode(arg.getString(key), "UTF-8"));
            }
            // Loads the gateway page in this WebView as a POST with the built body, so the payment
            // pages are shown here.
            webView.postUrl(TRANSACTION_URL, data.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure in key parsing, encryption or encoding only shows this toast; nothing is
            // loaded and no report is sent.
            Toast.makeText(getActivity(), "The order could not be encrypted.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same report as PayuMainActivity's, but order id and amount come from the
     * arguments and the payment id is sent empty. On error it only dismisses the dialog.
     */
    private void sendResonseEmail(final String status) {
        progressbar = new ProgressDialog(getActivity());
        progressbar.setMessage("Please Wait...");
        progressbar.setIndeterminate(false);
        progressbar.setCancelable(false);
        progressbar.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Constant.SEND_PAYMENT_MAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressbar != null) {
                    progressbar.dismiss();
                }
                registerResponse = JSONUtils.SendEmailResponse(response);
                Toast.makeText(getActivity(), registerResponse.result, Toast.LENGTH_SHORT).show();
                ((MainActivity) getActivity()).displayView(2);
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
                params.put("status", status);
                params.put("orderid", arg.getString("order_id"));
                params.put("studentid", Global.StudentID);
                params.put("studentname", Global.profileDetail.name);
                params.put("packageid", Global.PACKAGE_ID);
                params.put("packagename", Global.PACKAGE_NAME);
                params.put("amount", arg.getString("amount"));
                params.put("payumoneyid", "");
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
