/*
 * Callback that delivers one UpdateProfileResponse object to onUpdateProfileSuccess_, its only
 * method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.UpdateProfileResponse;

public interface  UpdateProfileListener{
     void onUpdateProfileSuccess_(UpdateProfileResponse response);
}
