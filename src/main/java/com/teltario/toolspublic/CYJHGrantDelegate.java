package com.teltario.toolspublic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.model.CYJHPermissionModel;

/**
 * Holds the permission request the player has not granted yet. The activity resumes once the
 * system dialog closes, and also when the player comes back from the app's settings; each
 * onResume re-checks the request and reports it once the permission is granted.
 */
public class CYJHGrantDelegate {
	private static CYJHPermissionModel model;
	private static Activity activity;
	private static CYJHSdkCallBackResultListener listener;

	static synchronized void pending(CYJHPermissionModel m, Activity a, CYJHSdkCallBackResultListener l) {
		model = m;
		activity = a;
		listener = l;
	}

	public static void onResume() {
		CYJHPermissionModel m;
		CYJHSdkCallBackResultListener l;
		synchronized (CYJHGrantDelegate.class) {
			if (listener == null || ActivityCompat.checkSelfPermission(activity, model.getPermissions()) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			m = model;
			l = listener;
			model = null;
			activity = null;
			listener = null;
		}
		l.onCallback(0, CYJHInitManager.result(m));
	}
}
