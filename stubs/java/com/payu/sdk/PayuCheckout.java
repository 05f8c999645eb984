// Stand-in for the PayU payment SDK (a billing service, not rebuilt): only what PayuMainActivity calls.
// It takes no payment: every payment ends unpaid.
package com.payu.sdk;

import android.app.Activity;

import java.util.Map;

public class PayuCheckout {

    public interface Callback {
        void onResult(String status, String paymentId);
    }

    public static void pay(Activity activity, Map<String, String> order, Callback callback) {
        callback.onResult("failure", "");
    }
}
