/*
 * Launches the app through the shared harness and checks its start screen: after waiting (limit
 * 5000) for a fragment in the content container, that fragment must be a HomeFragment and all five
 * tab views must exist.
 */
package com.ak.app.lpq.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ak.app.lpq.fragments.HomeFragment;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void launcherOpensHomeWithTabBar() {
        RotiHomeActivity home = launch();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.content) != null, 5000);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof HomeFragment);
        for (int tab : new int[]{R.id.navHome, R.id.navDough, R.id.navPay, R.id.navOrder, R.id.navInfo})
            assertNotNull(home.findViewById(tab));
    }
}
