package com.teltario.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teltario.listener.ConfigResultCallBackListener;

/**
 * Reads the game's ids from the application's manifest meta-data and answers them at once, or
 * onFailture when one is missing.
 */
public class CYJHConfig {
	private static final String[] KEYS = {"TeltaRioVersion", "ChenYouGameId", "ChenYouYouChannel", "ChenYouYouSMChannel",
			"ChenYouBigAd", "ChenYouGameVersion", "ChenYouUniqueid"};

	public CYJHConfig(Context context, ConfigResultCallBackListener listener) {
		Bundle metaData = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			metaData = info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Bundle config = new Bundle();
		for (String key : KEYS) {
			// aapt stores a numeric value as a number, so each value is read as an Object.
			Object value = metaData == null ? null : metaData.get(key);
			if (value == null) {
				listener.onFailture("missing meta-data " + key);
				return;
			}
			config.putString(key, String.valueOf(value));
		}
		listener.onSuccess(config);
	}
}
