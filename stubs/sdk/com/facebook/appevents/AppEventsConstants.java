// Stand-in for the Facebook SDK's app event names (used with the stand-in AppEventsLogger).
package com.facebook.appevents;

public class AppEventsConstants {

    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
}
