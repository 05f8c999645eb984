// Stand-in for the Instamojo payment SDK (a billing service, not rebuilt): only what InstamojoActivity calls.
// It takes no payment: every payment ends unpaid.
package com.instamojo.sdk;

import android.app.Activity;

import java.util.Map;

public class InstamojoCheckout {

    public interface Callback {
        void onResult(String status, String paymentId);
    }

    public static void pay(Activity activity, Map<String, String> order, Callback callback) {
        callback.onResult("failure", "");
    }
}
