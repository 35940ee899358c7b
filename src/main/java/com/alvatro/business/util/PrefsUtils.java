/*
 * Thin static wrappers over a Context's default SharedPreferences. Each getter returns the stored
 * value or def. Each writer opens an editor and saves with apply(), which updates memory at once
 * and writes to disk in the background.
 */
package com.alvatro.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Values kept in the default shared preferences. */
public class PrefsUtils {
    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * All keys go through one editor and one apply, so they are removed together; an empty key
     * list applies an empty edit.
     */
    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
