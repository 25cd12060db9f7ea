// Replaces com.paytm.pgsdk.PaytmOrder (Paytm payment SDK): plain stand-in holding the order's parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> mParams;

    public PaytmOrder(Map<String, String> params) {
        mParams = params;
    }
}
