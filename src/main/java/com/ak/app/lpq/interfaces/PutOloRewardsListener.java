/*
 * Callback with one no-argument method, onSuccessResponse, which carries no response body.
 */
package com.ak.app.lpq.interfaces;

public interface PutOloRewardsListener {

    void onSuccessResponse();
}
