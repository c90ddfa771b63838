package com.ydtx.rhsdk;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the sign-in SDK (not rebuilt). There is no sign-in service here: init always
 * refuses, through the listener, with code 5. The lifecycle calls do nothing.
 */
public class YDSDK {
    private static final YDSDK INSTANCE = new YDSDK();

    private IYDActivitySDKListener listener;
    private Activity activity;

    public static YDSDK getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(IYDActivitySDKListener listener) {
        this.listener = listener;
    }

    /** The activity that init was given, which the user plugin's exit ends. */
    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return ActivityThread.currentApplication();
    }

    public void init(Activity activity) {
        this.activity = activity;
        if (listener != null) {
            listener.onResult(5, "no sign-in service here");
        }
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
