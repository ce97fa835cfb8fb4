/*
 * Callback that delivers one ValidateTokenResponse object to onValidateToken, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.ValidateTokenResponse;

public interface ValidateTokenListener {

    void onValidateToken(ValidateTokenResponse response);
}
