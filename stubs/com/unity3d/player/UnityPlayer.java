package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (not rebuilt): an empty view that other views are
 * laid over. No game scripts run here, so a message to Unity is only logged.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public void addViewToPlayer(View view, boolean unused) {
        addView(view);
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }

    /**
     * This only logs, unlike Unity, which calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
