/*
 * Calls fall into two groups: requests from the game, and activity lifecycle callbacks with the
 * same names and parameters as Activity's, for the host activity to forward. Results come back
 * through the listener given to initSuccess or through a listener passed with the call. RealName,
 * RequestPermissions and playerVideo each take their own listener.
 */
package com.teltario.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.teltario.model.CYJHOnAdNativeListener;
import com.teltario.model.CYJHPermissionModel;

import java.util.HashMap;

/**
 * Everything the game can ask of a channel platform, and the activity lifecycle it forwards.
 */
public interface CYJHSdkInterface {
	void initSuccess(CYJHPlatFormCallBackListener listener);

	void login(Context context);

	void pay(Context context, HashMap<String, String> payInfo);

	/**
	 * The listener is used as a raw type here, so its onSuccess takes a Bundle.
	 */
	void RealName(Context context, HashMap<String, String> info, ConfigResultCallBackListener listener);

	void changeAccount(Context context);

	void exitGame(HashMap<String, String> info, Context context);

	void loginOut(Context context);

	void tgreleaseResource(Context context);

	void RequestPermissions(CYJHPermissionModel permissionModel, CYJHSdkCallBackResultListener listener);

	void sendInfoAboutGame(String action, HashMap<String, String> roleInfo);

	void sendInfoInGame(String action, HashMap<String, String> roleInfo, int what);

	void playerVideo(HashMap<String, String> info, String adUnitId, CYJHOnAdNativeListener listener);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onWindowFocusChanged(boolean hasFocus);

	void onConfigurationChanged(Configuration newConfig);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
