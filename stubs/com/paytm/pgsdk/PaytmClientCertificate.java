// Replaces com.paytm.pgsdk.PaytmClientCertificate (Paytm payment SDK): plain stand-in, holds nothing.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
