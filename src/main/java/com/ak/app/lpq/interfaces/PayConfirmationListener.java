/*
 * Callback that delivers a nested EarnPayModel.EarnPayResponse to onPayConfirmation, its only
 * method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.EarnPayModel;

public interface  PayConfirmationListener {
     void onPayConfirmation(EarnPayModel.EarnPayResponse response);

}
