/*
 * Two-method callback: one method receives a response String, the other takes no arguments.
 */
package com.ak.app.lpq.interfaces;

public interface  AsyncResponseListener {
     void getBraintreeClientToken(String response);
     void onLogout();
}
