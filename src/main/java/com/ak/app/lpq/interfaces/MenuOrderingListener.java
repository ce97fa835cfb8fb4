/*
 * Callback with one void, no-argument method, setMenuOrdering, which carries no data.
 */
package com.ak.app.lpq.interfaces;

public interface MenuOrderingListener {
    void setMenuOrdering();
}
