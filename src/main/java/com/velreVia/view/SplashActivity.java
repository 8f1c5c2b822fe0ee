/*
 * Shows a splash layout, then opens the game activity and closes itself. The delay is read from
 * the time property of a properties file, with 2000 ms when that property is absent. The target
 * comes from the game.main.activity manifest metadata and is launched through an implicit action.
 * The pending Runnable is posted on this activity's Handler, which onDestroy clears.
 */
package com.velreVia.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHToolClass;

/**
 * 启动页面
 */
public class SplashActivity extends Activity {
    /**
     * Created on the main thread during construction, so the delayed Runnable runs on the UI
     * thread, where startActivity and finish may be called.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(CYJHToolClass.getIdByName("cyjh_common_splash_view_layout", "layout", this.getPackageName(), this));

        // 延时后打开游戏主Activity
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String mainActivity = applicationInfo.metaData.getString("game.main.activity");
                CYJHBaseCore.sendLog("testData:"+mainActivity);

                Intent in =new Intent();
                // The action is the metadata value with .main appended, so a value X becomes
                // action X.main, and the game activity must declare an intent filter for exactly
                // that action.
                in.setAction(mainActivity+".main");
                startActivity(in);
                // Finishing removes the splash from the back stack, so Back from the game doesn't
                // return to it.
                finish();
            }
        },Integer.parseInt(CYJHToolClass.readPropertites(this,"ChenyouJHPlatformConfigPro").getProperty("time","2000")));
    }

    @Override
    protected void onDestroy() {
        // A player who leaves before the delay ends is not taken into the game.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
