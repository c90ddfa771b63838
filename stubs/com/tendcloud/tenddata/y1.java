package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for the analytics service (not rebuilt): an event is only logged.
 */
public class y1 {

    public static void a(String event, String label, String value) {
        Log.i("y1", "event " + event + " " + label + " " + value);
    }
}
