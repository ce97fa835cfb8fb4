/*
 * Callback that delivers one ProfileResponse object to its single method, onInfoProfileSuccess.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.ProfileResponse;

public interface  InfoUpdateProfileListener {
     void onInfoProfileSuccess(ProfileResponse response);
}
