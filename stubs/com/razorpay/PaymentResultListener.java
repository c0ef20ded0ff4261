// Billing stand-in for Razorpay Checkout: the activity's answer to a payment.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
