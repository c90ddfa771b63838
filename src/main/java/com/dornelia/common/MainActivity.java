/*
 * Hosts a Unity game screen and wires two SDK singletons (YDSDK and YDUniAdSDK) and a looping
 * background music player into the activity lifecycle. onCreate reads a stored music preference,
 * registers the SDK listener, then starts a background thread that polls a stored integer flag
 * before finishing SDK setup on the UI thread. Each lifecycle, result, permission, touch and key
 * callback is forwarded to the SDKs. The static player and first flag are shared by the static
 * music helpers: pausing or stopping releases the player, and onResume rebuilds it when the
 * preference was on.
 */
package com.dornelia.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.Consts;
import com.unity3d.player.UnityPlayerActivity;
import com.ydtx.rhsdk.IYDActivitySDKListener;
import com.ydtx.rhsdk.YDSDK;
import com.ydtx.rhsdk.plugin.YDUser;
import com.ydtx.rhsdk.utils.SimplePreference;
import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity{

	/**
	 * Set to true only by checkBgMusic and never reset here, so once on it stays on for the life
	 * of the process.
	 */
	static boolean first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate because window features can only be requested before the
		// content view is set up.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		Docking.fromActivityOnCreate(MainActivity.this);

		checkBgMusic(MainActivity.this);

		setYDRHSDKListener();
		YDSDK.getInstance().onCreate();

		YDUniAdSDK.getInstance().onCreate();
		String tag = decrypt_string.decrypt(new int[]{46686, 11, 16, 23, 31, 26, 13, 26, 21});

		// A non-null bundle means the activity is being recreated, so the stored result flag is
		// set to -1 and the ad SDK is re-initialised instead of starting fresh.
		if (savedInstanceState != null) {
			Log.e(tag, decrypt_string.decrypt(new int[]{21037, 3454, 96, 13314, 44343, 11990, 11506, 1571, 477, 1267, 14107, 1571, 50144, 1538, 56822, 840, 111, 108, 78, 89, 68, 91, 68, 89, 84}));
			SimplePreference.putInt(Consts.KEY_IS_OK, -1, YDSDK.getInstance().getApplication()); //判断 SDK 是否返回成功
			YDUniAdSDK.getInstance().reInit(this);
		} else {
			Log.e(tag, decrypt_string.decrypt(new int[]{33290, 56665, 53319, 58405, 32016, 59753, 56370, 61259, 63489, 3537, 54127, 72, 75, 105, 126, 99, 124, 99, 126, 115}));
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Poll the stored flag every 500 ms for up to 12 seconds before initialising the SDKs
				final int MAX_TIME = 12000;
				boolean isOk = false;
				// With a 500 ms step and a 12000 ms limit the flag is checked at most 24 times; i
				// only counts time and is never read otherwise.
				for(int i=0; i<MAX_TIME; i+=500){
					// If the key was never stored, the default of 1 makes this check pass on the
					// first iteration.
					if(SimplePreference.getInt(decrypt_string.decrypt(new int[]{58880, 117, 110, 105, 97, 100, 95, 105, 115, 95, 111, 107}), 1, YDSDK.getInstance().getApplication()) == 1){
						isOk = true;
						break;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt ends polling early with isOk still false.
						break;
					}
				}
				final boolean finalIsOk = isOk;
				// The wait runs off the main thread so the UI is not blocked; SDK setup that takes
				// the activity is posted back to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(finalIsOk){
							YDSDK.getInstance().init(MainActivity.this);
							YDUniAdSDK.getInstance().setContext(MainActivity.this);
							YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
						}else{
							YDSDK.getInstance().init(MainActivity.this);
							YDUniAdSDK.getInstance().setContext(MainActivity.this);
							YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
							// Only on timeout or interrupt is an extra event recorded through
							// y1.a, in addition to the same setup as the success branch.
							y1.a(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG, decrypt_string.decrypt(new int[]{42098, 1, 22, 25, 62124, 10353, 10743, 49540}), decrypt_string.decrypt(new int[]{30329}));
						}

					}
				});
			}
		}).start();

	}

	private void setYDRHSDKListener() {
		YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener(){

			@Override
			public void onSwitchAccount() {
			}

			@Override
			public void onSwitchAccount(String accessToken) {
			}

			@Override
			public void onRealNameResult(URealNameInfo realNameInfo) {
			}

			@Override
			public void onAuthResult(UToken ytToken) {
			}
			@Override
			public void onLoginResult(String response) {
			}

			@Override
			public void onLogout() {
			}
			@Override
			public void onResult(int stateCode, String resultInfo) {

				// Code 4 reports a login with status 1 and a fixed message, code 5 reports status
				// 0 with the SDK's resultInfo; every other code is ignored. Report failures are
				// printed and swallowed so the callback never throws.
				switch (stateCode) {
					case 4: {
						try {
							AdManager.getInstance().doLoginReport(
									decrypt_string.decrypt(new int[]{63143, 203, 200, 192, 206, 201, 248, 213, 194, 212, 210, 203, 211}),
									1, decrypt_string.decrypt(new int[]{10137, 20962, 30924, 17801, 29958}));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					case 5: {
						try {
							AdManager.getInstance().doLoginReport(
									decrypt_string.decrypt(new int[]{63143, 203, 200, 192, 206, 201, 248, 213, 194, 212, 210, 203, 211}),
									0, resultInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}

			}
			@Override
			public void onCancelQuitResult() {
			}
			@Override
			public void onSureQuitResult() {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		YDSDK.getInstance().onResume();
		YDUniAdSDK.getInstance().onResume();
		//存有游戏背景的sp键值对
		if (first) {
			startMusic(MainActivity.this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		YDSDK.getInstance().onPause();
		YDUniAdSDK.getInstance().onPause();
		// Releasing here and in onStop means the player is rebuilt from the asset on the next
		// onResume; the reference is nulled so startMusic knows to recreate it.
		try {
			if (null != player) {
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		YDSDK.getInstance().onStop();
		YDUniAdSDK.getInstance().onStop();
		try {
			if (null != player) {
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		YDSDK.getInstance().onStart();
		YDUniAdSDK.getInstance().onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YDSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDSDK.getInstance().onDestroy();
		YDUniAdSDK.getInstance().onDestory();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YDSDK.getInstance().onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		//记录用户操作时间
		YDUniAdSDK.getInstance().onScreenTouchEvent();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 记录用户操作时间
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			YDUniAdSDK.getInstance().onScreenTouchEvent();
		}
		YDUniAdSDK.getInstance().onScreenTouchEventXY(event);
		return super.dispatchTouchEvent(event);
	}



	private static AssetManager assetManager;

	/**
	 * The back key posts exit to the main thread through YDSDK; returning false without calling
	 * super skips the activity's default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				YDSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						exit();
					}
				});
				break;
			}

		}
		return false;
	}
	public void exit() {
		// Exit is delegated to YDUser only when it reports support for the named feature;
		// otherwise pressing back does nothing.
		if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[]{28365, 0xA8, 0xB5, 0xA4, 0xB9}))) {
			YDUser.getInstance().exit();
		}
	}

	/**
	 * 准备播放音频
	 */
	public void prepareMusic() {
		player = new MediaPlayer();
		// 使用AssetManager进行文件的读取
		assetManager = getAssets();
		String filename = decrypt_string.decrypt(new int[]{0x5DB5, 0xD4, 0xD4, 0x9B, 0xD8, 0xC5, 0x86});
		try {
			// 使用AssetFileDescriptor保存播放音频的资源描述信息
			AssetFileDescriptor assetFileDescriptor = assetManager.openFd(filename);

			player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
					assetFileDescriptor.getLength());
			assetFileDescriptor.close();
			player.prepare();
			// 开始播放
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static so the static music helpers and lifecycle callbacks share one instance; null means no
	 * player is prepared.
	 */
	private static MediaPlayer player;

	/**
	 * 停止播放音频的方法
	 */
	public static void stopMusic(Context context) {
		if (null != player) {
			player.reset();
			player.release();
			player = null;
		}
	}

	/**
	 * 准备播放音乐的方法，游戏进行音乐播放
	 */
	public static void startMusic(Context context) {
		try {
			// An existing player is resumed as is; a new one is built only after onPause, onStop
			// or stopMusic has released and nulled it.
			if (player != null) {
				player.start();
			} else {
				player = new MediaPlayer();
				assetManager = context.getAssets();
				String filename = decrypt_string.decrypt(new int[]{58251, 234, 234, 165, 230, 251, 184}); // 音乐文件路径、文件名
				AssetFileDescriptor assetFileDescriptor = assetManager.openFd(filename);
				player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
						assetFileDescriptor.getLength());
				// The descriptor can be closed once setDataSource has taken its file descriptor,
				// offset and length.
				assetFileDescriptor.close();
				// prepare is synchronous, and only IOException is caught, so other errors from
				// MediaPlayer reach the caller.
				player.prepare();
				player.start();
				// 使用MediaPlayer.OnCompletionListener()检测当前的音频资源播放完毕时调用
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						// 一首自建歌单播放完毕，继续重复播放第一首
						player.start();
						// After the first completion playback restarts and looping is enabled, so
						// from then on the track repeats without further callbacks.
						player.setLooping(true);
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public static void checkBgMusic(Context context) {
		// Preferences are stored in a private file named after the package plus a fixed suffix; a
		// missing key reads as false, leaving first unchanged.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName()
						+ decrypt_string.decrypt(new int[]{47831, 249, 161, 229, 249, 167, 187, 182, 174, 178, 165, 167, 165, 178, 177, 164}),
				Context.MODE_PRIVATE);
		boolean bgMusicOn = sp.getBoolean(decrypt_string.decrypt(new int[]{0x31FD, 159, 154, 144, 136, 142, 148, 158}), false);

		if (true == bgMusicOn) {
			first = true;
		}
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Returning true without calling super consumes every key-up, so no default key-up
		// handling runs.
		return true;
	}

}
