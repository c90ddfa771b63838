package com.ydtx.rhsdk.plugin;

import android.app.Activity;

import com.ydtx.rhsdk.YDSDK;

/**
 * Stand-in for the sign-in SDK's user plugin (not rebuilt): it supports every feature, and its
 * exit ends the activity that YDSDK.init was given, as a channel's quit would.
 */
public class YDUser {
    private static final YDUser INSTANCE = new YDUser();

    public static YDUser getInstance() {
        return INSTANCE;
    }

    public boolean isSupport(String feature) {
        return true;
    }

    public void exit() {
        Activity activity = YDSDK.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
