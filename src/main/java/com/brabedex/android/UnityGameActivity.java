/*
 * Hosts the Unity player. On launch it covers the game with a splash image chosen by screen
 * orientation, removes it after a delay, and plays background music from an asset. One static
 * MediaPlayer is shared by startMusic, stopMusic, prepareMusic and the lifecycle hooks. onPause
 * and onStop release it and null the field, so the next start builds a new player.
 */
package com.brabedex.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.tc.hlfy.mi.R;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

public class UnityGameActivity extends UnityPlayerActivity {
    /**
     * Decides in onResume whether music restarts; it starts out false.
     */
    public static boolean first;
    final static int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * Static, so it outlives any single activity instance; null means no player currently exists.
     */
    private static MediaPlayer player;
    private static AssetManager assetManager;
    ImageView imageView;
    /**
     * Tied to the main looper, so posted runnables run on the UI thread. Messages with what equal
     * to 1000 are accepted but do nothing.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_CALLJAVA: {
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void startMusic(Context context) {
        try {
            // An existing player is resumed. Otherwise a new one is built from the asset file,
            // prepared synchronously and started.
            if (player != null) {
                player.start();
            } else {
                player = new MediaPlayer();
                assetManager = context.getAssets();
                AssetFileDescriptor fileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{62302, 63, 63, 112, 51, 46, 109}));
                player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // The descriptor may be closed once setDataSource returns, because the player
                // holds its own reference to the file.
                fileDescriptor.close();
                player.prepare();
                player.start();
                // When the first playback ends, the listener restarts it and turns looping on;
                // after that, completions no longer reach this listener.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.start();
                        player.setLooping(true);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void stopMusic(Context context) {
        if (player != null) {
            // reset and release free the player's resources. Nulling the field makes the next
            // startMusic build a fresh player.
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Unlike startMusic, it sets no completion listener, so the track plays once and stops.
     */
    public void prepareMusic() {
        player = new MediaPlayer();
        assetManager = UnityGameActivity.this.getAssets();
        try {
            AssetFileDescriptor fileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{40432, 145, 145, 222, 157, 128, 195}));
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);

        int drawableID;
        int ori = this.getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            drawableID = R.drawable.$avd_hide_password__1;
        } else {
            drawableID = R.drawable.$avd_hide_password__0;
        }
        imageView.setImageResource(drawableID);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image stays on top of the Unity view until runnable removes it.
        mUnityPlayer.addViewToPlayer(imageView, false);
        handler.postDelayed(runnable, 3000); //3秒后移除启动图
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageView != null) {
            // onPause cancels any pending removal, so it is scheduled again here. imageView is
            // never cleared, so this happens on every resume.
            handler.postDelayed(runnable, 3000);
        }
        if (first) {
            startMusic(UnityGameActivity.this);
        }
    }

    /**
     * Removes the splash overlay. It is posted from onCreate and onResume and cancelled in
     * onPause.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (imageView != null) {
                mUnityPlayer.removeViewFromPlayer(imageView);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Errors from reset or release are ignored so that the rest of stopping goes ahead.
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the splash removal from running while paused; onResume schedules it again.
        handler.removeCallbacks(runnable);
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }
}
