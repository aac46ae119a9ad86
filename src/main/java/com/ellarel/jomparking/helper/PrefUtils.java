/*
 * Stores and loads string values by key in the default shared preferences of the given context.
 */
package com.ellarel.jomparking.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes string settings in the app's default SharedPreferences.
 */
public class PrefUtils {

    public static void saveToPrefs(Context context, String key, String value) {
        // apply writes to disk in the background and reports no failure, but a read made right
        // after it already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getFromPrefs(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
