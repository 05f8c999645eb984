// Stand-in for the Paytm payment SDK (a billing service, not rebuilt): only the members the app calls.
// It takes no payment: every transaction ends unpaid (TXN_FAILURE).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
            PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment not completed.");
        response.putString("RESPCODE", "227");
        response.putString("TXNID", "");
        response.putString("BANKTXNID", "");
        response.putString("PAYMENTMODE", "");
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        callback.onTransactionResponse(response);
    }
}
