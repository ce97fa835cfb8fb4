/*
 * Callback that delivers one ReferAFriendResponse object to onReferFriend, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.ReferAFriendResponse;

public interface ReferFriendListeners {
   void onReferFriend(ReferAFriendResponse response);
}
