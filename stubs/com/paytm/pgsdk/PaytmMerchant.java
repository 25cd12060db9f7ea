// Replaces com.paytm.pgsdk.PaytmMerchant (Paytm payment SDK): plain stand-in; the checksum URLs are
// never called.
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationUrl, String checksumValidationUrl) {
    }
}
