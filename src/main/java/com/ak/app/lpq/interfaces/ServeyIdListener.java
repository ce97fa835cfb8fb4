/*
 * Callback that hands one serveyId String to showProvideFeedback, its only method.
 */
package com.ak.app.lpq.interfaces;

public interface  ServeyIdListener {
     void showProvideFeedback(String serveyId);
}
