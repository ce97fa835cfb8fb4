/*
 * Callback that hands one String, presentFragment, to its single method, startFragment.
 */
package com.ak.app.lpq.interfaces;

public interface OpenFragmetListener {
    void startFragment(String presentFragment);
}
