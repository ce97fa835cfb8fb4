/*
 * Callback contract whose single no-argument method, noActivity, implementers must provide.
 */
package com.ak.app.lpq.interfaces;

public interface ActivityHistoryNoActivityListener {

    void noActivity();

}
