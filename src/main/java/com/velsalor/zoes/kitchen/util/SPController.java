package com.velsalor.zoes.kitchen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file (the app always names "myCustomSharedPrefs").
 * Engine keeps the login data here too, so its token getters and the direct reads agree.
 */
public class SPController {

    public static final String PREFLOGINID = "prefLoginId";
    public static final String PREFAUTH_TOKEN = "prefAuthToken";
    public static final String PREFOLO_AUTHTOKEN = "prefOloAuthToken";
    public static final String PREFFIRST_NAME = "prefFirstName";
    public static final String PREFLAST_NAME = "prefLastName";
    public static final String PREFPHONENUMBER = "prefPhoneNumber";
    public static final String CAMERA_PERMISSION_DENIED = "cameraPermissionDenied";

    private SharedPreferences preferences;

    public SPController(Context context, String prefsName) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
