/*
 * Reads device facts from Android system services and turns every value that is missing or null
 * into "". The IMEI and IMSI go through telephony(), which gives no manager without
 * READ_PHONE_STATE, and a runtime exception while reading them also yields "". Screen size, OS
 * release and model are read directly from DisplayMetrics and Build.
 */
package com.teltario.toolspublic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The device facts the platform requests carry. A fact the device does not give is "".
 */
public class CYJHOutilInfoTools {
	/**
	 * Used by the methods that take no Context argument; the phone and MAC readers use the cxt
	 * they are given instead.
	 */
	private final Context context;

	public CYJHOutilInfoTools(Context context) {
		this.context = context;
	}

	public String getAndroidId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String getImei(Context cxt) {
		TelephonyManager tm = telephony(cxt);
		// On newer Android versions getImei throws SecurityException for ordinary apps even when
		// the permission is granted; because that is a RuntimeException, the catch turns it into
		// "".
		try {
			return tm == null ? "" : nonNull(tm.getImei());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String getIMSI(Context cxt) {
		TelephonyManager tm = telephony(cxt);
		try {
			return tm == null ? "" : nonNull(tm.getSubscriberId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * "wifi", the mobile network's subtype name, or "" when offline.
	 */
	public String getSysNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that is active but still connecting also counts as offline.
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Every connected type other than Wi-Fi takes this branch, so a mobile LTE link gives
		// "LTE".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : nonNull(info.getSubtypeName());
	}

	/**
	 * The mobile network operator's name.
	 */
	public String getSysChina() {
		// Unlike the IMEI and IMSI, this read is not gated on the phone-state permission.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : nonNull(tm.getNetworkOperatorName());
	}

	public int getScreenWidth() {
		// These are the current metrics, so width and height swap when the orientation changes.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public int getScreenHeith() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	public String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDevName() {
		return Build.MODEL;
	}

	public String getLocalMacAddress(Context cxt) {
		// The Wi-Fi service is taken from the application context, since a WifiManager obtained
		// through an activity can keep that activity alive.
		WifiManager wifi = (WifiManager) cxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// Newer Android versions return a fixed placeholder here instead of the hardware address,
		// so the value does not tell devices apart.
		return info == null ? "" : nonNull(info.getMacAddress());
	}

	/** Null unless the phone-state permission is granted. */
	private TelephonyManager telephony(Context cxt) {
		if (cxt.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		return (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
