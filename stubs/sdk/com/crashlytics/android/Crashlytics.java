// Stand-in for Crashlytics (crash reporting, a service that can't be had here): reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
