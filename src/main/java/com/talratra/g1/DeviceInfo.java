package com.talratra.g1;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

/**
 * Device facts and window settings for the game. init must run before getIMEI and copyText.
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static void setNavigationBarColor(Activity act, int color) {
        act.getWindow().setNavigationBarColor(color);
    }

    /**
     * Hiding uses immersive sticky mode, so a swipe shows the bar for a moment.
     */
    public static void setNavigationBarVisible(Activity act, boolean visible) {
        View decor = act.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(visible ? flags & ~hide : flags | hide);
    }

    /**
     * The device id where the phone-state permission allows it, else the Android id.
     */
    public static String getIMEI() {
        String id = null;
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getImei();
            } catch (RuntimeException e) {
                Log.w(TAG, "no device id: " + e);
            }
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static void copyText(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }

    /**
     * True when the window reports a display cutout (Android 9 and later).
     */
    public static boolean hasNotchInScreen(Activity act) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = act.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * The installed APK's versionCode, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
