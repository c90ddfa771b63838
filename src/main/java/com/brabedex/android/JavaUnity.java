/*
 * Relays rewarded-ad results. Each method first notifies the native library, then sends a message
 * to a Unity scene object. If the native call throws, the method returns and the Unity message is
 * not sent.
 */
package com.brabedex.android;

import com.common.decrypt_string;
import com.unity3d.player.UnityPlayer;

public class JavaUnity {
    private static final String receiveObjName = "Ads";
    private static final String receiveMethodName = "LoadInterstitial";

    public static void RewardCallBackSeccess() {
        try {
            Helper.onCompleted();
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Reached only after the native callback returned normally. UnitySendMessage queues a
            // call to the named method on the named GameObject, passing the third argument as its
            // string parameter.
            UnityPlayer.UnitySendMessage(decrypt_string.decrypt(new int[]{21445, 132, 161, 182}), decrypt_string.decrypt(new int[]{13002, 134, 165, 171, 174, 131, 164, 190, 175, 184, 185, 190, 163, 190, 163, 171, 166}), decrypt_string.decrypt(new int[]{14002}));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public static void RewardCallBackFail() {
        try {
            Helper.onAdFailed();
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            UnityPlayer.UnitySendMessage(decrypt_string.decrypt(new int[]{8493, 108, 73, 94}), decrypt_string.decrypt(new int[]{31275, 103, 68, 74, 79, 98, 69, 95, 78, 89, 88, 95, 66, 95, 66, 74, 71}), decrypt_string.decrypt(new int[]{50931}));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
