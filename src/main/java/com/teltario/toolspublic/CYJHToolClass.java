package com.teltario.toolspublic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Helpers the SDK shares: its properties asset, resource lookup by name and the app's facts.
 */
public class CYJHToolClass {

	/**
	 * Loads the named properties file from assets. A missing file gives empty properties, so every
	 * key falls back to its default.
	 */
	public static Properties readPropertites(Context context, String name) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(name)) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * Ends the game: the activity finishes and the process is killed.
	 */
	public static void exitGameProcess(Activity activity) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The id of the resource of that name and type, or 0 when there is none.
	 */
	public static int getIdByName(String name, String type, String packageName, Context context) {
		return context.getResources().getIdentifier(name, type, packageName);
	}

	public static Bitmap getIconbitMap(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			Drawable icon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
			if (icon instanceof BitmapDrawable) {
				return ((BitmapDrawable) icon).getBitmap();
			}
			Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
			return bitmap;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		return String.valueOf(info.loadLabel(context.getPackageManager()));
	}
}
