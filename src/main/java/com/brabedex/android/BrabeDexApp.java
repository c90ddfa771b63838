/*
 * Loads a native library when the class is first initialized, and hands the application to Helper
 * once the base context is attached, before onCreate runs. It also stores and reads integer values
 * in a private preferences file whose name is the package name plus a fixed suffix.
 */
package com.brabedex.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

public class BrabeDexApp extends Application {

    static {
        System.loadLibrary(decrypt_string.decrypt(new int[]{37294, 192, 207, 218, 199, 216, 203, 131, 194, 199, 204}));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because Helper reads assets through this context
        // and the context is only usable after that call.
        Helper.init(this);
    }

    public static void saveUserInfo(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{44167, 169, 241, 181, 169, 247, 235, 230, 254, 226, 245, 247, 245, 226, 225, 244}), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously and returns only when the write has finished.
        editor.commit();
    }

    public static long getUserInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{37984, 78, 22, 82, 78, 16, 12, 1, 25, 5, 18, 16, 18, 5, 6, 19}), MODE_PRIVATE);
        // The value is stored as an int and widened to long here; a key that was never saved gives
        // 0.
        return preferences.getInt(key, 0);
    }
}
