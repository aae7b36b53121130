/*
 * Reads and writes boolean flags in the default shared preferences; unset keys read as false.
 */
package io.brilazo.vpn.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's shared preferences.
 */
public class PreferenceHelper {

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void put(Context context, String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
