package com.uniadsdk.plugin;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stand-in for the ad SDK (not rebuilt): no ads are had here, so every call does nothing.
 */
public class YDUniAdSDK {
    private static final YDUniAdSDK INSTANCE = new YDUniAdSDK();

    public static YDUniAdSDK getInstance() {
        return INSTANCE;
    }

    public void onCreate() {
    }

    public void reInit(Activity activity) {
    }

    public void setContext(Activity activity) {
    }

    public void showFloatingView(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestory() {
    }

    public void onScreenTouchEvent() {
    }

    public void onScreenTouchEventXY(MotionEvent event) {
    }
}
