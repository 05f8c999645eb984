/*
 * Supplies only the order step for the shared payment screen: PayuMainActivity.onCreate calls this
 * pay, which sends Global's order and profile values under this SDK's key names, and the callback
 * hands the outcome to the inherited sendResonseEmail.
 */
package com.instamojo;

import com.payu.PayuMainActivity;
import com.instamojo.sdk.InstamojoCheckout;

import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;

/** Gateway 5 (Instamojo): pays for the chosen package, reports the outcome to the server and returns to the main screen. */
public class InstamojoActivity extends PayuMainActivity {

    @Override
    protected void pay() {
        Map<String, String> order = new HashMap<String, String>();
        order.put("client_id", Global.CLIENT_ID);
        order.put("transaction_id", Global.TXID);
        order.put("amount", Global.NETCOST);
        order.put("description", Global.PACKAGE_NAME);
        order.put("name", Global.profileDetail.name);
        order.put("email", Global.profileDetail.email);
        order.put("phone", Global.profileDetail.mobileno);
        InstamojoCheckout.pay(this, order, new InstamojoCheckout.Callback() {
            @Override
            public void onResult(String status, String paymentId) {
                // Only the exact, case-sensitive status "success" reports "1"; any other status
                // reports "0", with the SDK's payment id either way.
                sendResonseEmail(status.equals("success") ? "1" : "0", paymentId);
            }
        });
    }
}
