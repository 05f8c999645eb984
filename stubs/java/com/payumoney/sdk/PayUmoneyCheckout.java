// Stand-in for the PayUmoney payment SDK (a billing service, not rebuilt): only what PayuMoneyMainActivity calls.
// It takes no payment: every payment ends unpaid.
package com.payumoney.sdk;

import android.app.Activity;

import java.util.Map;

public class PayUmoneyCheckout {

    public interface Callback {
        void onResult(String status, String paymentId);
    }

    public static void pay(Activity activity, Map<String, String> order, Callback callback) {
        callback.onResult("failure", "");
    }
}
