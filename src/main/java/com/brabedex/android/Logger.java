/*
 * Messages go out at debug priority under the fixed tag BrabeDex, which tests filter the log on.
 */
package com.brabedex.android;

import android.util.Log;

/**
 * Writes the project's lines to Android's log under one tag.
 */
public class Logger {
    private static final String TAG = "BrabeDex";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
