/*
 * Checks one runtime permission and reports success to a listener as code 0 with a Bundle naming
 * the permission. When the permission is missing, the request is parked in CYJHGrantDelegate
 * before the system dialog is raised, and the delegate reports it on a later resume. result builds
 * the Bundle that both paths send.
 */
package com.teltario.toolspublic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.model.CYJHPermissionModel;

/**
 * Runtime permission checks. The listener hears 0 when the permission is granted: at once when it
 * already is, else through CYJHGrantDelegate.onResume once the player grants it.
 */
public class CYJHInitManager {
	private static final int REQUEST_CODE = 0x4359;
	private static final CYJHInitManager instance = new CYJHInitManager();

	public static CYJHInitManager getInstance() {
		return instance;
	}

	public void checkPermission(CYJHPermissionModel model, Activity activity, CYJHSdkCallBackResultListener listener) {
		String permission = model.getPermissions();
		if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			listener.onCallback(0, result(model));
			return;
		}
		// Parking must come before the request, because the delegate reports only what is parked
		// when the activity resumes. A second call replaces any request still parked.
		CYJHGrantDelegate.pending(model, activity, listener);
		ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
	}

	/**
	 * This is package-private so CYJHGrantDelegate sends the same keys, "permission" and
	 * "permissionName".
	 */
	static Bundle result(CYJHPermissionModel model) {
		Bundle bundle = new Bundle();
		bundle.putString("permission", model.getPermissions());
		bundle.putString("permissionName", model.getPermissionsName());
		return bundle;
	}
}
