/*
 * Hosts an Egret native game runtime in one activity and drives a resource update before the game
 * starts. onCreate configures the runtime, registers the script-callable interfaces, shows the
 * update layout and starts the Preloader, which reports back as codes handled by InnerHandler on
 * the main looper. When UPDATE_COMPLETE arrives, runGame initializes the runtime with the preload
 * path and entry, and inserts the game view beneath the update layout. Script requests come in
 * through names registered in setExternalInterfaces, and replies go back through
 * callExternalInterface under "on…" names. Lifecycle, result and permission callbacks are
 * forwarded to SDKManager; isEgretReady gates pushes of download failures and network changes to
 * the script.
 */
package com.talratra.g1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    private SDKManager sdkMgr = null;
    private EgretNativeAndroid nativeAndroid = null;
    private Boolean isEgretReady = false;
    private FrameLayout rootLayout = null;
    private FrameLayout grpDownload;
    private Button btnDownLoad;
    /**
     * Filled in by showLoadingView before the Preloader exists; SHOW_PROGRESS_BAR and
     * onUpdateProgress use these views without a null check.
     */
    public ProgressBar progressBar;
    public TextView progressText;
    private Preloader preloader;
    private NetworkManager netMgr;
    /**
     * Stays at 1 in this class and is read only by the getLoadingBgIdx interface, which sends it
     * to the script as text.
     */
    private int loadingBgIdx = 1;

    public AlertDialog mDialog;

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep it alive;
     * once the activity has been collected, messages are ignored.
     */
    private static class InnerHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        public InnerHandler(Looper looper, MainActivity activity) {
            super(looper);
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            MainActivity acti = mActivity.get();
            if (acti == null) return;

            // The codes are posted by Preloader; LOAD_REMOTE_VERSION_FILE_FAILED and LOAD_FAILED
            // read message.obj, and LOAD_FAILED requires it to be a String.
            switch (message.what) {
                case Preloader.LOAD_INIT_CONFIG_FAILED: {
                    Toast.makeText(acti, "加载初始配置失败！", Toast.LENGTH_LONG).show();
                    break;
                }
                case Preloader.LOCAL_VERSION_FILE_NOT_FOUND: {
                    Toast.makeText(acti, "本地版本文件丢失！", Toast.LENGTH_LONG).show();
                    break;
                }

                case Preloader.READ_LOCAL_VERSION_FILE_FAILED: {
                    Toast.makeText(acti, "读取本地版本文件失败！", Toast.LENGTH_LONG).show();
                    break;
                }

                case Preloader.SHOW_PROGRESS_BAR: {
                    acti.progressBar.setVisibility(View.VISIBLE);
                    acti.progressText.setVisibility(View.VISIBLE);
                    break;
                }

                case Preloader.LOAD_REMOTE_VERSION_FILE_FAILED: {
                    Toast.makeText(acti, "请求最新版本信息文件失败：" + message.obj, Toast.LENGTH_LONG).show();
                    break;
                }

                case Preloader.LOAD_FAILED: {
                    String errMsg = (String) message.obj;
                    // isEgretReady turns true only when @onState reports "running"; download
                    // failures posted before that are dropped.
                    if (acti.isEgretReady) {
                        acti.nativeAndroid.callExternalInterface("onJSError", errMsg);
                    }
                    break;
                }

                case Preloader.UPDATE_LOCAL_VERSION_FILE_FAILED: {
                    Toast.makeText(acti, "更新本地版本信息文件失败！", Toast.LENGTH_LONG).show();
                    break;
                }

                // runGame reads the preloader's path and app vars, so this code must follow a
                // completed update; onCreate assigns preloader before calling update.
                case Preloader.UPDATE_COMPLETE: {
                    acti.runGame();
                    break;
                }
                // Only swaps the progress text to an initializing message; the runtime itself is
                // started by UPDATE_COMPLETE.
                case Preloader.INIT_MAIN: {
                    acti.showWaitingInitEgretNative();
                    break;
                }

                // Shows the download group instead of running the game; the button it wires opens
                // the new package URL.
                case Preloader.DOWNLOAD_NEW_PACKAGE: {
                    acti.downLoadNewPackage();
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before the runtime is created; onWindowFocusChanged shows the navigation bar
        // again each time focus returns.
        DeviceInfo.setNavigationBarColor(this, Color.TRANSPARENT);
        DeviceInfo.setNavigationBarVisible(this, true);

        nativeAndroid = new EgretNativeAndroid(this);

        // On devices without OpenGL ES 2.0, onCreate stops here, before the layout, SDK and
        // preloader are created, and the activity closes: onDestroy is the only lifecycle call
        // that follows. super.finish, because this class's finish shuts down the SDK.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            super.finish();
            return;
        }

        // These config values only take effect through initialize, which runs later in runGame;
        // preloadPath is the one field set there rather than here.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = false;

        netMgr = new NetworkManager(this);

        // Registered before the layout, SDK and preloader exist; the callbacks read sdkMgr and
        // preloader when called, so a script call that arrives before onCreate assigns them would
        // find null.
        setExternalInterfaces(this);

        // setContentView makes the inflated layout the only child of the content frame; runGame
        // adds the game view at index 0, so the update layout moves to index 1, which
        // hideLoadingView removes.
        setContentView(R.layout.activity_update);
        rootLayout = this.findViewById(android.R.id.content);

        // Must run before the Preloader is built, because handler messages and progress callbacks
        // write to progressBar and progressText.
        showLoadingView();
        // 延后原生初始化
        sdkMgr = new SDKManager(this, nativeAndroid);

        // Bound to the main looper, so handleMessage runs on the UI thread, where views and toasts
        // may be touched.
        InnerHandler handler = new InnerHandler(getMainLooper(), this);

        preloader = new Preloader(this, handler);
        preloader.update();
    }

    /**
     * Takes byte counts; total must be nonzero, since the long division throws on zero.
     */
    public void onUpdateProgress(long now, long total) {
        // Multiplying in long before dividing keeps large byte counts from overflowing int and
        // keeps whole percents; now=3145728, total=10485760 gives 314572800/10485760 = 30.
        int progress = (int)(100 * now / total);
        // Keeps the bar monotonic: a report whose percent is below the shown value changes neither
        // the bar nor the text.
        if (progress < progressBar.getProgress()) {
            return;
        }

        progressBar.setProgress(progress);

        float fnow = 0;
        float ftotal = 0;
        String unit = "";
        // Strictly above 1 MiB switches to megabytes, so a total of exactly 1048576 bytes is still
        // shown in kilobytes; 3145728 of 10485760 reads 3.00 of 10.00 megabytes.
        if (total > (1024 * 1024)) {
            fnow = (float)now / (1024.0f * 1024.0f);
            ftotal = (float)total / (1024.0f * 1024.0f);
            unit = "兆字节";
        } else {
            fnow = (float)now / 1024.0f;
            ftotal = (float)total / 1024.0f;
            unit = "千字节";
        }

        // The digits after each percent sign are field widths, not argument positions; arguments
        // are consumed in order, and %5d pads the percent to five characters.
        String strDown = String.format("资源下载中...[%1.2f%2s/%3.2f%4s] %5d%%", fnow, unit, ftotal, unit, progress);
        progressText.setText(strDown);
    }

    public void showWaitingInitEgretNative() {
        // Looks the view up again and returns quietly when the current layout has no progressText.
        progressText = findViewById(R.id.progressText);
        if (progressText == null) {
            return;
        }

        progressText.setVisibility(View.VISIBLE);
        progressText.setText("游戏初始化....");
    }

    public void onPreloadProgress(long now, long total) {
        // The digits are widths: now=5, total=7 gives "5: 7" because the total is padded to two
        // characters, while larger values get no padding, as in "12:340".
        String params = String.format("%1d:%2d", now, total);
        nativeAndroid.callExternalInterface("preloadProgress", params);
    }

    /**
     * A null message becomes an empty string so the script always receives a string;
     * onClothesDecodeCompleted does the same.
     */
    public void onPreloadComplete(String msg) {
        nativeAndroid.callExternalInterface("preloadComplete", msg != null ? msg : "");
    }

    public void onClothesDecodeCompleted(String msg) {
        nativeAndroid.callExternalInterface("clothesDecodeCompleted", msg != null ? msg : "");
    }

    /**
     * The script is told only once the engine is running, as text such as "false,true"; the
     * preloader is paused or resumed whether or not the engine is ready.
     */
    public void onNetworkStatusChanged(boolean dataAvailable, boolean wifiAvailable) {
        if (isEgretReady) {
            String params = String.format("%s,%s", dataAvailable, wifiAvailable);
            nativeAndroid.callExternalInterface("onNetworkChanged", params);
        }

        // Guards the period before onCreate assigns the preloader.
        if (preloader != null) {
            if (!dataAvailable) {
                preloader.pauseUpdate();
            } else {
                preloader.resumeUpdate();
            }
        }
    }

    /**
     * Reached only through UPDATE_COMPLETE; the preload path must be set on the config before
     * initialize reads it.
     */
    private void runGame() {
        nativeAndroid.config.preloadPath = preloader.getPreloadPath();
        String entry = preloader.getAppVars().getEntry();
        // On failure the method returns after a toast, leaving the update layout on screen with no
        // game view and no keep-screen-on flag.
        if (!nativeAndroid.initialize(entry)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // Index 0 puts the game view beneath the update layout, which keeps covering it until the
        // script calls hideLoading.
        rootLayout.addView(nativeAndroid.getRootFrameLayout(), 0);

        DeviceInfo.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void downLoadNewPackage() {
        // Returns without change when the current layout has no download group.
        grpDownload = findViewById(R.id.grpDownLoad);
        if (grpDownload == null) {
            return;
        }

        grpDownload.setVisibility(View.VISIBLE);
        btnDownLoad = findViewById(R.id.btnDownLoad);
        // Each click parses the new package URL from the app vars and opens it with ACTION_VIEW;
        // any exception, such as no activity that can handle the URL, is printed and the screen
        // stays as it is.
        btnDownLoad.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i("MainActivity", "跳转到下载页面");
                    try
                    {
                        Uri oUri = Uri.parse(preloader.getAppVars().getNewPackageUrl());
                        Intent oIntent = new Intent(Intent.ACTION_VIEW, oUri);
                        startActivity(oIntent);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
    }

    private void showLoadingView() {
        // Only caches the two views; their visibility is set later by handler messages.
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
    }

    private void hideLoadingView() {
        // With no loadingBg view found, the method does nothing.
        ImageView loadingBg = findViewById(R.id.loadingBg);
        if (loadingBg == null) {
            return;
        }

        // Clears the bitmap before removal so the image view no longer references it.
        loadingBg.setImageBitmap(null);
        // Index 1 is the update layout only after runGame has put the game view at index 0.
        rootLayout.removeViewAt(1);
    }

    /**
     * Called by the cleanup, exitGame and exitAndReLogin interfaces; the SDK is shut down first,
     * then the script receives onSdkQuit before the runtime exits, then the activity finishes.
     */
    @Override
    public void finish() {
        sdkMgr.finish();

        nativeAndroid.callExternalInterface("onSdkQuit", "");
        nativeAndroid.exitGame();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and its handling is left to the SDK; the sdkQuit
        // interface takes the same route.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkMgr.onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkMgr.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkMgr.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkMgr.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // SDK hooks run before the framework's own call in start, resume, pause, stop and restart,
        // and the runtime is resumed and paused in step with the SDK.
        sdkMgr.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {

        sdkMgr.onResume();
        nativeAndroid.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        sdkMgr.onPause();
        nativeAndroid.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdkMgr.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        sdkMgr.onRestart();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // sdkMgr is null when onCreate stopped at the OpenGL check.
        if (sdkMgr != null) {
            sdkMgr.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdkMgr.onWindowFocusChanged(hasFocus);

        // Only gaining focus reapplies the navigation bar setting; losing focus changes nothing
        // here.
        if (hasFocus) {
            DeviceInfo.setNavigationBarVisible(this, true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        if (sdkMgr != null) {
            sdkMgr.attachBaseContext(newBase);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registers each script-callable name with a callback; activity is the same object as this,
     * and callbacks that reply do so by calling callExternalInterface with a matching "on…" name.
     */
    private void setExternalInterfaces(MainActivity activity) {
        nativeAndroid.setExternalInterface("cleanup", new INativePlayer.INativeInterface() {
                public void callback(String param) {
                    // The preloader is cleaned up before finish shuts down the SDK and runtime.
                    preloader.cleanup();
                    activity.finish();
                }
            });

        nativeAndroid.setExternalInterface("openURL", new INativePlayer.INativeInterface() {
                public void callback(String param) {
                    try
                    {
                        // The script passes a full URL; failures, including no app that can open
                        // it, are printed and nothing is sent back.
                        Uri oUri = Uri.parse(param);
                        Intent oIntent = new Intent(Intent.ACTION_VIEW, oUri);
                        startActivity(oIntent);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        nativeAndroid.setExternalInterface("joinQQ", new INativePlayer.INativeInterface() {
                public void callback(String param) {
                    try {
                        // The parameter is appended as is to the chat URI; if no installed app
                        // handles it, the user sees a toast instead.
                        String string = "mqqwpa://im/chat?chat_type=wpa&uin=" + param;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(string)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "请检查是否安装QQ", Toast.LENGTH_LONG).show();
                    }
                }
            });

        nativeAndroid.setExternalInterface("joinQQGroup", new INativePlayer.INativeInterface() {
                public void callback(String key) {
                    Intent intent = new Intent();
                    // The key is appended raw to a query that is already percent-encoded, so it
                    // must contain no characters that need encoding.
                    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        // 未安装手Q或安装的版本不支持
                        e.printStackTrace();
                    }
                }
            });

        nativeAndroid.setExternalInterface("getFileMD5", new INativePlayer.INativeInterface() {
                public void callback(String param) {
                    // The script passes a resource name that the preloader maps to a local path;
                    // when no file exists, the reply is the literal string "null", not an empty
                    // string.
                    String path = preloader.getLocalPath(param);
                    File file = new File(path);
                    String md5 = "null";
                    if (file.exists()) {
                        md5 = utils.getFileMD5(file);
                    }

                    nativeAndroid.callExternalInterface("onFileMD5", md5);
                }
            });

        nativeAndroid.setExternalInterface("getSDKState", new INativePlayer.INativeInterface() {
                public void callback(String param) {
                    // Replies with two flags joined by "|": SDK initialized, then SDK completed,
                    // so true and false give "1|0".
                    String retSDKInt = sdkMgr.bSDKInt == true ? "1" : "0";
                    String retSDKCompleted = sdkMgr.bSDKCompleted == false ? "0" : "1";
                    String retState = retSDKInt + "|" + retSDKCompleted;
                    nativeAndroid.callExternalInterface("onSDKState", retState);
                }
            });

        /**
         * 调用SDK 显示广告
         */
        nativeAndroid.setExternalInterface("showAD", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    sdkMgr.showAD(str);
                }
            });

        nativeAndroid.setExternalInterface("getInitJSData", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // The reply carries whatever string the preloader has built; no request data
                    // is used.
                    nativeAndroid.callExternalInterface("onInitJSData", preloader.getInitJSData());
                }
            });

        /**
         * 获取设备标识码
         */
        nativeAndroid.setExternalInterface("getIMEI", new INativePlayer.INativeInterface() {
            public void callback(String str) {
                String szImei = DeviceInfo.getIMEI();
                nativeAndroid.callExternalInterface("onGetIMEI", szImei);
            }
        });

        /**
         * Adjust
         */
        nativeAndroid.setExternalInterface("adjustEvent", new INativePlayer.INativeInterface(){
            public void callback(String str) {
                sdkMgr.adjustEvent(str);
            }
        });

        nativeAndroid.setExternalInterface("showUserCenter", new INativePlayer.INativeInterface() {
            public void callback(String str){
                // The callback parameter is ignored by showUserCenter and showCustomerService.
                sdkMgr.showUserCenter();
            }
        });

        nativeAndroid.setExternalInterface("showCustomerService", new INativePlayer.INativeInterface() {
                public void callback(String str){
                    sdkMgr.showCustomerService();
                }
            });

        nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    activity.finish();
                }
            });


        nativeAndroid.setExternalInterface("exitAndReLogin", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // finish runs first and shuts down the SDK and runtime; the launch intent is
                    // then started with CLEAR_TOP, and resetSplashActivity runs even when the
                    // package has no launch intent.
                    activity.finish();
                    Intent newIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (newIntent != null) {
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newIntent);
                    }
                    sdkMgr.resetSplashActivity();
                }
            });

        nativeAndroid.setExternalInterface("copyText", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    DeviceInfo.copyText(str);
                }
            });

        nativeAndroid.setExternalInterface("getRemoteResVersion", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // The request runs on a new thread so the network call does not block the
                    // caller; the reply is sent from that thread.
                    Runnable netTask = new Runnable() {
                        @Override
                        public void run() {
                            String sRet = utils.requestURL("https://config.example/api/getjsconf");
                            AppVars cloudVars = null;
                            try {
                                cloudVars = JSON.parseObject(sRet, AppVars.class);
                            } catch (com.alibaba.fastjson.JSONException e) {
                                Log.e(TAG, "remote config is not JSON: " + e);
                            }

                            // Stays 0 when the body is not JSON or parses to nothing, so the
                            // script receives "0" for any failure rather than an error.
                            int cloudVersion = 0;
                            if (cloudVars != null) {
                                cloudVersion = cloudVars.getVersion();
                            }

                            nativeAndroid.callExternalInterface("onGetRemoteResVersion", "" + cloudVersion);
                        }
                    };
                    new Thread(netTask).start();
                }
            });

        nativeAndroid.setExternalInterface("getVersionName", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    PackageManager pm = getApplicationContext().getPackageManager();
                    PackageInfo pi = null;
                    try {
                        // On NameNotFoundException only a stack trace is printed, so the script
                        // gets no onGetVersionName reply.
                        pi = pm.getPackageInfo(getPackageName(), 0);
                        String szVersion = pi.versionName;
                        nativeAndroid.callExternalInterface("onGetVersionName", szVersion);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

        nativeAndroid.setExternalInterface("getLoadingBgIdx", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    nativeAndroid.callExternalInterface("onLoadingBgIdx", "" + loadingBgIdx);
                }
            });

        nativeAndroid.setExternalInterface("hideLoading", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    hideLoadingView();
                }
            });

        nativeAndroid.setExternalInterface("getNetwork", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // Reuses onNetworkStatusChanged, so the script gets onNetworkChanged only once
                    // the engine is running, and the preloader is paused or resumed as a side
                    // effect.
                    onNetworkStatusChanged(netMgr.isAvailable(), netMgr.isWifi());
                }
            });

        nativeAndroid.setExternalInterface("preload", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // A string that starts with "[" is a list handed to load; anything else
                    // toggles the preloader, where only "on" means true, so an empty string stops
                    // it.
                    if (str.indexOf("[") == 0) {
                        preloader.load(str);
                    } else {
                        preloader.start(str.equals("on"));
                    }
                }
            });

        nativeAndroid.setExternalInterface("loadClothes", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // Same rule as preload, but a leading "{" marks an object for loadClothes.
                    if (str.indexOf("{") == 0) {
                        preloader.loadClothes(str);
                    } else {
                        preloader.start(str.equals("on"));
                    }
                }
            });

        nativeAndroid.setExternalInterface("clothesDecode", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    preloader.clotheDecode(str);
                }
            });

        nativeAndroid.setExternalInterface("checkResCache", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // Expects a JSON array of resource names; the reply repeats them joined with
                    // "|||".
                    List<String> reses = JSON.parseArray(str, String.class);
                    StringBuilder retStr = new StringBuilder();

                    int resNum = reses.size();
                    Boolean bAllCached = true;
                    // For ["a","b"] the res field is "a|||b"; an empty array gives res "" and
                    // cacheState true.
                    for (int i = 0; i < resNum; i++) {
                        String res = reses.get(i);
                        if (i > 0) retStr.append("|||");
                        retStr.append(res);
                        // After the first resource without a cache entry, later names are still
                        // joined but no longer checked.
                        if (bAllCached) {
                            bAllCached = preloader.checkHasCache(res) != null;
                        }
                    }

                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("res", retStr.toString());
                        // cacheState is true only when every listed resource returned a cache
                        // entry.
                        jo.put("cacheState", bAllCached);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nativeAndroid.callExternalInterface("onCheckResCache", jo.toString());
                }
            });

        nativeAndroid.setExternalInterface("hasNotchInScreen", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    // Replies "1" when the device reports a notch and "0" otherwise.
                    String ret = DeviceInfo.hasNotchInScreen(activity) ? "1" : "0";
                    nativeAndroid.callExternalInterface("onHasNotchInScreen", ret);
                }
            });

        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
                public void callback(String message) {
                    try {
                        // Expects a JSON object with a "state" key; states other than "running"
                        // are only logged, and a missing key or invalid JSON falls to the catch.
                        String state = new JSONObject(message).getString("state");
                        switch (state) {
                        case "starting": {
                                //容器开始启动
                                Log.e(TAG, "Engine starting");
                                break;
                            }
                        case "running": {
                                //容器开始渲染
                                isEgretReady = true;
                                Log.e(TAG, "Engine is rendering");
                                break;
                            }
                        default:{
                            }
                        }
                    } catch (JSONException ex) {
                        Log.e(TAG, " onState message failed to analyze");
                    }
                    // Runs for every message, including ones that failed to parse.
                    Log.e(TAG, "Native get onState message: " + message);
                }
            });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
                public void callback(String message) {
                    //容器发生异常
                    Log.e(TAG, "Get @onError: " + message);
                    // Unlike LOAD_FAILED in the handler, engine errors are relayed to the script
                    // without checking isEgretReady.
                    nativeAndroid.callExternalInterface("onJSError", message);
                }
            });

        nativeAndroid.setExternalInterface("sdkShare", new INativePlayer.INativeInterface() {
                public void callback(String str) {
                    sdkMgr.sdkShare();
                }
            });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
                public void callback(String message) {
                    // Script errors reported by the runtime are returned to the script under the
                    // same onJSError name used for engine and download errors.
                    nativeAndroid.callExternalInterface("onJSError", message);
                }
            });

        nativeAndroid.setExternalInterface("sdkLogin", new INativePlayer.INativeInterface() {
                public void callback(final String str) {
                    sdkMgr.sdkLogin();
                }
            });

        nativeAndroid.setExternalInterface("sdkLogout", new INativePlayer.INativeInterface() {
                public void callback(final String str) {
                    sdkMgr.sdkLogout();
                }
            });

        nativeAndroid.setExternalInterface("sdkPay", new INativePlayer.INativeInterface() {
                public void callback(final String str) {
                    // The order text from the script is passed to the SDK unchanged;
                    // submitGiftCode and subUserInfo do the same with their text.
                    sdkMgr.sdkPay(str);
                }
            });

        nativeAndroid.setExternalInterface("submitGiftCode", new INativePlayer.INativeInterface() {
                public void callback(final String str) {
                    sdkMgr.submitGiftCode(str);
                }
            });

        nativeAndroid.setExternalInterface("subUserInfo", new INativePlayer.INativeInterface() {
                public void callback(final String str) {
                    sdkMgr.subUserInfo(str);
                }
            });

        nativeAndroid.setExternalInterface("sdkQuit", new INativePlayer.INativeInterface() {
                public void callback(final String str) {
                    sdkMgr.onBackPressed();
                }
            });

        nativeAndroid.setExternalInterface("egretTest", new INativePlayer.INativeInterface() {
                public void callback(final String str) {
                    sdkMgr.test();
                }
            });

    }
}
