// Replaces com.payu.sdk.PaymentListener (PayU payment SDK): the callbacks of this billing stand-in.
package com.payu.sdk;

public interface PaymentListener {

    void onPaymentOptionSelected(PayU.PaymentMode paymentMode);

    void onGetResponse(String response);
}
