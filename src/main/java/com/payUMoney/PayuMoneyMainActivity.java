/*
 * Replaces only the order step of PayuMainActivity, whose onCreate calls pay: the same Global
 * fields under the same key names as the base class go to PayUmoneyCheckout instead, and its
 * callback feeds the inherited report.
 */
package com.payUMoney;

import com.payu.PayuMainActivity;
import com.payumoney.sdk.PayUmoneyCheckout;

import sylarix.thecavalier.utils.Global;

import java.util.HashMap;
import java.util.Map;

/** Gateway 3 (PayUmoney): pays for the chosen package, reports the outcome to the server and returns to the main screen. */
public class PayuMoneyMainActivity extends PayuMainActivity {

    @Override
    protected void pay() {
        Map<String, String> order = new HashMap<String, String>();
        order.put("key", Global.KEY);
        order.put("txnid", Global.TXID);
        order.put("amount", Global.NETCOST);
        order.put("productinfo", Global.PACKAGE_NAME);
        order.put("firstname", Global.profileDetail.name);
        order.put("email", Global.profileDetail.email);
        order.put("phone", Global.profileDetail.mobileno);
        PayUmoneyCheckout.pay(this, order, new PayUmoneyCheckout.Callback() {
            @Override
            public void onResult(String status, String paymentId) {
                // The status is mapped to the server's flag: exactly "success" gives "1", anything
                // else gives "0".
                sendResonseEmail(status.equals("success") ? "1" : "0", paymentId);
            }
        });
    }
}
