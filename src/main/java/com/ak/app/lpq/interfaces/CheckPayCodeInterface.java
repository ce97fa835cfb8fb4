/*
 * Callback that hands a String code to its single method.
 */
package com.ak.app.lpq.interfaces;

public interface CheckPayCodeInterface {
    void onCheckPayCode(String code);
}
