// Stand-in for the Paytm payment SDK (a billing service, not rebuilt): only the members the app calls.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
