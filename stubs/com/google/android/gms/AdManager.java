package com.google.android.gms;

import android.util.Log;

/**
 * Stand-in for the ad service's report client (not rebuilt): a report is only logged.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void doLoginReport(String type, int status, String message) {
        Log.i("AdManager", "doLoginReport " + type + " " + status + " " + message);
    }
}
