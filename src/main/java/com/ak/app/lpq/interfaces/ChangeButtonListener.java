/*
 * Callback that passes a single boolean, hasValidData, to its implementer.
 */
package com.ak.app.lpq.interfaces;

public interface ChangeButtonListener {
    void onButtonChange(boolean hasValidData);
}
