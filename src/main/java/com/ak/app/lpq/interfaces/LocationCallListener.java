/*
 * Callback that hands one phone String to its single method.
 */
package com.ak.app.lpq.interfaces;

public interface  LocationCallListener {
     void onLocationCallClick(String phone);
}
