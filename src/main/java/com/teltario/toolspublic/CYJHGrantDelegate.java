package com.teltario.toolspublic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.model.CYJHPermissionModel;

/**
 * Holds the permission request the player is answering. The activity resumes once the system
 * dialog closes, and onResume then reports whether the permission was granted.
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
		Activity a;
		CYJHSdkCallBackResultListener l;
		synchronized (CYJHGrantDelegate.class) {
			if (listener == null) {
				return;
			}
			m = model;
			a = activity;
			l = listener;
			model = null;
			activity = null;
			listener = null;
		}
		boolean granted = ActivityCompat.checkSelfPermission(a, m.getPermissions()) == PackageManager.PERMISSION_GRANTED;
		l.onCallback(granted ? 0 : -1, CYJHInitManager.result(m));
	}
}
