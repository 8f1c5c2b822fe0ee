/*
 * Starts the SDK and then hands every interface call on to a platform implementation. init stores
 * the Activity context and listener, builds the static config bean from the properties file, may
 * lay a splash view over the window and schedule its removal, then asks the subclass's getPlatform
 * for the implementation and keeps it in static sdkapi. Each other interface method passes its
 * call to sdkapi once sdkapi is set. The context must be an Activity, because init casts it for
 * the window and the splash view. sendLog writes verbose log lines only when the config bean's
 * debug flag is 1.
 */
package com.teltario.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.teltario.dialog.CYJHSplashWelcomePage;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfig;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHOnAdNativeListener;
import com.teltario.model.CYJHPermissionModel;
import com.teltario.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Properties;

public abstract class CYJHBaseCore implements CYJHSdkInterface {
	/**
	 * Declared with the subclass type so CYJHPlatformCore.getInstance can keep its singleton here.
	 */
	protected static CYJHPlatformCore instance;
	/**
	 * Static, so every instance shares it; it stays null until initZSPlatformReqeust runs, and
	 * each forwarding method below checks it first.
	 */
	public static CYJHSdkInterface sdkapi;
	/**
	 * A zero-length array used only as the monitor for singleton creation.
	 */
	protected static byte[] lock = new byte[0];
	public CYJHPlatFormCallBackListener platformInitListener;
	protected Context context;
	protected static CYJHConfigBean initConfigBean;

	private ViewGroup mDecorView;
	private View mView;

	/**
	 * The order matters: initConfig runs first so that initConfigBean exists before sendLog reads
	 * its debug flag and before getPlatform receives it. Calling init again rebuilds the bean and
	 * replaces sdkapi.
	 */
	public synchronized void init(Context context, String ChenYouGameId, CYJHPlatFormCallBackListener listener) {
		this.context = context;
		this.platformInitListener = listener;

		initConfig(ChenYouGameId);
		// Throws ClassCastException if the context is not an Activity.
		mDecorView = (ViewGroup) ((Activity) this.context).getWindow().getDecorView();

		mView = new CYJHSplashWelcomePage((Activity) this.context);

		Properties properties = CYJHToolClass.readPropertites(this.context, "ChenyouJHPlatformConfigPro");
		String isShowSplash = properties.getProperty("isShowSplash", "0");
		// Only the exact text "1" shows the splash; a missing key falls back to "0".
		if ("1".equals(isShowSplash)) {
			// 存在闪屏开关
			mDecorView.addView(mView);
			mView.requestFocus();
			sendLog("有闪屏！");

			// Defaults to 3000 ms. A value that is not an integer throws NumberFormatException,
			// and init then stops before the platform is created.
			int splashTime = Integer.parseInt(properties.getProperty("time", "3000"));
			sendLog("闪屏时间：" + splashTime);

			dismissInitView(splashTime);
		} else {
			sendLog("无闪屏！");
			// The no-splash path still posts the removal, with zero delay, so both branches share
			// one path.
			dismissInitView(0);
		}

		// The splash removal is only posted, so getPlatform and initSuccess run within this same
		// call, before the view is taken down.
		initZSPlatformReqeust(listener);
	}

	/**
	 * Reads the same properties file as init; the resulting bean is static, so each call replaces
	 * the one before it.
	 */
	private void initConfig(String ChenYouGameId) {
		Properties properties = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro");
		initConfigBean = CYJHConfigBean.inflactBean(context, properties);

		// On success the listener overwrites the bean's fields with values from the Bundle, and
		// builds the domain name from the game id with a fixed scheme and host suffix.
		new CYJHConfig(context, new ConfigResultCallBackListener() {

			@Override
			public void onSuccess(Bundle msg) {
				initConfigBean.setTeltaRioVersion(msg.getString("TeltaRioVersion"));
				initConfigBean.setChenYouGameId(msg.getString("ChenYouGameId"));
				initConfigBean.setChenYouChannel(msg.getString("ChenYouYouChannel"));
				initConfigBean.setChenYouSMChannel(msg.getString("ChenYouYouSMChannel"));
				initConfigBean.setChenYouBigAd(msg.getString("ChenYouBigAd"));
				initConfigBean.setChenYouGameVersion(msg.getString("ChenYouGameVersion"));
				initConfigBean.setUniqueid(msg.getString("ChenYouUniqueid"));
				initConfigBean.setDomainName("https://" + msg.getString("ChenYouGameId") + ".sdkhost.example");
			}
			@Override
			public void onFailture(String errorMsg) {
				sendLog("游戏配置参数不存在！请检查配置!");
			}
		});
	}

	private void initZSPlatformReqeust(CYJHPlatFormCallBackListener listener) {
		sdkapi = getPlatform(context, initConfigBean, listener);

		// sdkapi was assigned just above, so this takes the forwarding branch unless getPlatform
		// returned null.
		initSuccess(listener);
	}

	/**
	 * Subclass hook; whatever it returns becomes the shared sdkapi.
	 */
	public abstract CYJHSdkInterface getPlatform(Context context, CYJHConfigBean beginBean,
												 CYJHPlatFormCallBackListener listener);

	/**
	 * new Handler() binds to the calling thread's Looper, so init must run on a thread that has
	 * one; the main thread is the natural choice, since it also adds views.
	 */
	private void dismissInitView(long time) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mDecorView != null) {
					mDecorView.removeView(mView);
				}
			}
		}, time);
	}

	/**
	 * initSuccess, login and pay report code -1 with an errorMessage to the listener passed to
	 * init while sdkapi is null; before init there is no listener to tell. The other forwarding
	 * methods do nothing in that case.
	 */
	@Override
	public void initSuccess(CYJHPlatFormCallBackListener listener) {
		if (sdkapi == null) {
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", "初始化还未完成");
			if (platformInitListener != null) {
				platformInitListener.InitCallback(-1, bundle);
			}
		} else {
			sdkapi.initSuccess(listener);
		}
	}

	@Override
	public void login(Context context) {
		if (sdkapi == null) {
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", "初始化还未完成");
			if (platformInitListener != null) {
				platformInitListener.LoginCallback(-1, bundle);
			}
		} else {
			sdkapi.login(context);
		}
	}

	@Override
	public void pay(Context context, HashMap<String, String> map) {
		if (sdkapi == null) {
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", "初始化还未完成");
			if (platformInitListener != null) {
				platformInitListener.payCallback(-1, bundle);
			}
		} else {
			sdkapi.pay(context, map);
		}
	}

	@Override
	public void RealName(Context context, HashMap<String, String> map,
						 ConfigResultCallBackListener listener) {
		if (sdkapi != null) {
			sdkapi.RealName(context, map, listener);
		}
	}

	@Override
	public void changeAccount(Context context) {
		if (sdkapi != null) {
			sdkapi.changeAccount(context);
		}
	}

	// 退出游戏
	@Override
	public void exitGame(HashMap<String, String> map, Context context) {
		if (sdkapi != null) {
			sdkapi.exitGame(map, context);
		}
	}

	@Override
	public void onStart() {
		if (sdkapi != null) {
			sdkapi.onStart();
		}
	}

	@Override
	public void loginOut(Context context) {
		if (sdkapi != null) {
			sdkapi.loginOut(context);
		}
	}

	@Override
	public void tgreleaseResource(Context context) {
		if (sdkapi != null) {
			sdkapi.tgreleaseResource(context);
		}
	}

	@Override
	public void onRestart() {
		if (sdkapi != null) {
			sdkapi.onRestart();
		}
	}

	@Override
	public void onResume() {
		if (sdkapi != null) {
			sdkapi.onResume();
		}
	}

	@Override
	public void onPause() {
		if (sdkapi != null) {
			sdkapi.onPause();
		}
	}

	@Override
	public void onStop() {
		if (sdkapi != null) {
			sdkapi.onStop();
		}
	}

	@Override
	public void onDestroy() {
		if (sdkapi != null) {
			sdkapi.onDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sdkapi != null) {
			sdkapi.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (sdkapi != null) {
			sdkapi.onNewIntent(intent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (sdkapi != null) {
			sdkapi.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (sdkapi != null) {
			sdkapi.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (sdkapi != null) {
			sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Static, so it can be called before init; it logs nothing until initConfigBean exists and its
	 * debug flag is 1.
	 */
	public static void sendLog(String msg) {
		if (initConfigBean != null) {
			if (initConfigBean.getIsOpenDebug() == 1) {
				Log.v("chenyou_m_log", msg);
			}
		}
	}

	@Override
	public void RequestPermissions(CYJHPermissionModel permissionModel,CYJHSdkCallBackResultListener listener) {
		if (sdkapi != null) {
			sdkapi.RequestPermissions(permissionModel,listener);
		}
	}


	@Override
	public void sendInfoAboutGame(String EventName,HashMap<String, String> map) {
		if (sdkapi != null) {
			sdkapi.sendInfoAboutGame(EventName,map);
		}
	}

	@Override
	public void sendInfoInGame(String EventName,HashMap<String, String> map, int what) {
		if (sdkapi != null) {
			sdkapi.sendInfoInGame(EventName,map,what);
		}
	}

	@Override
	public void playerVideo(HashMap<String, String> map, String adUnitId, CYJHOnAdNativeListener listener) {
		if (sdkapi != null) {
			sdkapi.playerVideo(map,adUnitId,listener);
		}
	}
}
