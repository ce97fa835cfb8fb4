// Stand-in for Fabric (crash reporting set-up, a service that can't be had here): accepts the
// kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
