/*
 * Callback that delivers one MenuDetailOptionsGroups object to its single method, onOptionGroups.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.MenuDetailOptionsGroups;

public interface MenuOptionGroupsListener {
        void onOptionGroups(MenuDetailOptionsGroups menuDetailOptionsGroups);
}
