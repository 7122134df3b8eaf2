/*
 * Reads and writes string values in the private app_prefs SharedPreferences file. Each getInstance
 * call wraps the application context, so all instances share that one file.
 */
package com.calrotra.fakevideocall.aaaaaaaa.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's one preferences file.
 */
public class PreferencesUtils {

    private final SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context.getApplicationContext());
    }

    public String getPrefString(String key) {
        // A missing key reads as an empty string, never as null.
        return prefs.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        prefs.edit().putString(key, value).apply();
    }
}
