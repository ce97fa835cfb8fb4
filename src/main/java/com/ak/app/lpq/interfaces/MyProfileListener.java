/*
 * Callback that delivers one ProfileResponse object to onProfileSuccess, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.ProfileResponse;

public interface  MyProfileListener {
     void onProfileSuccess(ProfileResponse response);
}
