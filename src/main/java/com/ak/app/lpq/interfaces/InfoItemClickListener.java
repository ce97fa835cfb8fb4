/*
 * Callback that receives an int position through its single method, onItemClick.
 */
package com.ak.app.lpq.interfaces;

public interface InfoItemClickListener {
    void onItemClick(int position);
}
