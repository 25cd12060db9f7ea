// Replaces com.paytm.pgsdk.PaytmPGService (Paytm payment SDK): plain billing stand-in, no network.
// Every transaction fails through the callback (onTransactionFailure); only a test's own call to
// setNextTransactionPaid(true) makes the next one succeed (onTransactionSuccess).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class PaytmPGService {

    private static boolean sNextTransactionPaid;

    private PaytmOrder mOrder;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** Test hook: the next transaction reports success (once). */
    public static void setNextTransactionPaid(boolean paid) {
        sNextTransactionPaid = paid;
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, PaytmClientCertificate certificate) {
        mOrder = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParams, PaytmPaymentTransactionCallback callback) {
        boolean paid = sNextTransactionPaid;
        sNextTransactionPaid = false;
        Bundle response = new Bundle();
        if (mOrder != null) {
            Map<String, String> params = mOrder.mParams;
            response.putString("ORDERID", params.get("ORDER_ID"));
            response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        }
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        if (paid) {
            callback.onTransactionSuccess(response);
        } else {
            response.putString("RESPMSG", "No payment gateway in this build");
            callback.onTransactionFailure("No payment gateway in this build", response);
        }
    }
}
