// Stand-in for the Braintree drop-in payment screen (billing, which can't be had here). It answers
// unpaid: it says that card payment is not available, creates no payment method (so the hooks
// below are never called), and Back finishes it with RESULT_CANCELED.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.braintreepayments.api.models.PaymentMethod;

import java.util.List;

public class BraintreePaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Card payment is not available.");
        setContentView(message);
        setResult(RESULT_CANCELED);
    }

    public void onPaymentMethodsUpdated(List<PaymentMethod> paymentMethods) {
    }

    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
    }
}
