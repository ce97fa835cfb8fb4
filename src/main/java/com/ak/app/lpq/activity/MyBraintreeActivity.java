/*
 * Extends the Braintree drop-in payment screen so that three events also send a REMOVE_OLD_CARD
 * request through Connection: leaving with Back, an update of the payment method list, and the
 * creation of a new payment method. onCreate and onActivityResult only delegate to the parent.
 */
package com.ak.app.lpq.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ak.app.lpq.models.RemoveOldCardModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.braintreepayments.api.dropin.BraintreePaymentActivity;
import com.braintreepayments.api.models.PaymentMethod;

import java.util.List;

public class MyBraintreeActivity extends BraintreePaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the parent's back handling has started finishing the screen. The request
        // still uses this activity as its Connection context.
        removeBraintreePayment();
    }

    @Override
    public void onPaymentMethodsUpdated(List<PaymentMethod> paymentMethods) {
        super.onPaymentMethodsUpdated(paymentMethods);
        removeBraintreePayment();
    }

    @Override
    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
        super.onPaymentMethodCreated(paymentMethod);
        removeBraintreePayment();

    }

    /**
     * Builds a RemoveOldCardRequest from the app key and the stored auth token and serializes it
     * with Connection's shared Gson. It then passes the request type name and the JSON to execute.
     * Each call creates a new Connection, and nothing here waits for or reads the result.
     */
    private void removeBraintreePayment() {
        Connection async = new Connection(this);
        RemoveOldCardModel.RemoveOldCardRequest request = new RemoveOldCardModel.RemoveOldCardRequest(AppConstants.APPKEY,
                Engine.getInstance().getAuthToken(MyBraintreeActivity.this.getApplicationContext()));
        String json = Connection.getGson().toJson(request);
        async.execute(RequestType.REMOVE_OLD_CARD.name(), json);
    }
}
