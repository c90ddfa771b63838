package com.google.android.gms;

import android.app.Activity;

/**
 * Stand-in for the ad service's activity hook (not rebuilt): it does nothing.
 */
public class Docking {

    public static void fromActivityOnCreate(Activity activity) {
    }
}
