// Billing stand-in for Razorpay Checkout: no payment is ever taken; open() always answers unpaid
// by calling the activity's PaymentResultListener.onPaymentError on the main looper.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

public class Checkout {
    public Checkout() {}

    public void setKeyID(String keyId) {}

    public void setImage(int drawableRes) {}

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) return;
        PaymentResultListener listener = (PaymentResultListener) activity;
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onPaymentError(0, "Payment unavailable: this build takes no payments"));
    }
}
