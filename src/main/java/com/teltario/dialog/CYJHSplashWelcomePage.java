/*
 * Chooses the image once, from the orientation at construction, so a later rotation keeps the same
 * drawable; CENTER_CROP fills the view and trims the overflow.
 */
package com.teltario.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.ImageView;

import com.teltario.toolspublic.CYJHToolClass;

/**
 * The SDK's welcome page: a full-screen image, cyjh_common_splash_land in landscape and
 * cyjh_common_splash_port otherwise.
 */
public class CYJHSplashWelcomePage extends ImageView {
	public CYJHSplashWelcomePage(Activity activity) {
		super(activity);
		boolean land = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		setImageResource(CYJHToolClass.getIdByName(land ? "cyjh_common_splash_land" : "cyjh_common_splash_port",
				"drawable", activity.getPackageName(), activity));
		setScaleType(ScaleType.CENTER_CROP);
		// A clickable view consumes taps, so they do not reach views beneath the page.
		setClickable(true);
	}
}
