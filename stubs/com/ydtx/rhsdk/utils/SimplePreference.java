package com.ydtx.rhsdk.utils;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's preference helper (not rebuilt): ints kept in one
 * SharedPreferences file.
 */
public class SimplePreference {
    private static final String FILE = "simple_preference";

    public static void putInt(String key, int value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
