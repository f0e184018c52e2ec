/*
 * Static wrappers over SharedPreferences: each call opens the named private file and reads or
 * writes one string or boolean.
 */
package com.velvafen.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named private preference file.
 */
public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        // defValue comes back when the key is absent.
        return getPreferences(context, fileName).getString(key, defValue);
    }

    public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
        return getPreferences(context, fileName).getBoolean(key, defValue);
    }

    public static void write(Context context, String fileName, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // later reads in this process see the value before the write ends.
        getPreferences(context, fileName).edit().putString(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        getPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }
}
