/*
 * Connects the Egret native runtime to one platform SDK object. The constructor loads
 * com.talratra.g1.PlatformSDK by reflection when that class is present, and otherwise uses a plain
 * BasePlatformSDK. It then registers the event listener and starts SDK initialization. Calls from
 * the game and Activity lifecycle hooks pass straight to that object. SDK results come back
 * through the listener, which maps each integer event type to a named external-interface call on
 * the EgretNativeAndroid instance.
 */
package com.talratra.g1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

import java.lang.reflect.Constructor;

public class SDKManager {
    private MainActivity mActivity = null;
    private EgretNativeAndroid mNativeAndroid = null;
    private BasePlatformSDK platformSDK = null;
    /**
     * bSDKInt becomes true once the -1 event is handled, whether or not init succeeded, and
     * bSDKCompleted holds the success flag; only the listener writes either field.
     */
    boolean bSDKInt = false;
    boolean bSDKCompleted = false;

    /**
     * Event types with no case label here, for example 7, match nothing and are dropped without
     * any call to the runtime.
     */
    BasePlatformSDK.OnSdkEventrListener sdkEventListener = new BasePlatformSDK.OnSdkEventrListener() {
        @Override
        public void onSdkEvent(int eventType, JSONObject data) {
            switch (eventType) {
                case 0: {
                    // The runtime receives the login JSON as text, or an empty string when the SDK
                    // passes no data.
                    mNativeAndroid.callExternalInterface("onSdkLoginBack", data != null ? data.toString() : "");
                }
                break;
                // Types 3 and 4 both report a logout and send an empty payload.
                case 3:
                case 4:
                    mNativeAndroid.callExternalInterface("onSdkLogout", "");
                    break;
                case 5: {
                    mNativeAndroid.callExternalInterface("onSdkShare", "");
                }
                break;
                case 1: {
                    mNativeAndroid.callExternalInterface("onPay", data.toString());
                }
                break;
                case 2: {
                    mNativeAndroid.callExternalInterface("noticeSubUserInfo", data.toString());
                }
                break;
                case 6:
                    mNativeAndroid.callExternalInterface("onShowAD", data.toString());
                    break;
                // Event -1 carries the init outcome in the boolean "isOk". If that key cannot be
                // read, the catch swallows the exception and leaves both flags and the runtime
                // callback untouched.
                case -1:
                    try {
                        boolean isOk = data.getBoolean("isOk");
                        if(!isOk){
                            Toast.makeText(mActivity, "SDK初始化失败！", Toast.LENGTH_LONG).show();
                        }

                        bSDKInt = true;
                        bSDKCompleted = isOk;
                        Log.i("SDKManager", "sdk init finish:" + isOk);
                        // The runtime gets "1" for success and "0" for failure, not the JSON.
                        mNativeAndroid.callExternalInterface("onSDKInitBack", isOk ? "1" : "0");
                    }catch (Exception e){

                    }

                    break;
            }
        }
    };

    public SDKManager(MainActivity activity, EgretNativeAndroid nativeAndroid) {
        mActivity = activity;
        mNativeAndroid = nativeAndroid;

        // The subclass is used only when the class can be loaded; otherwise the base
        // implementation handles every call.
        if(checkHasClz("com.talratra.g1.PlatformSDK")) {
            platformSDK = getSDKByName("com.talratra.g1.PlatformSDK", activity, nativeAndroid);
        }else{
            platformSDK = new BasePlatformSDK(activity, nativeAndroid);
        }

        // The listener is set before initSDK, so an init result reported during that call already
        // reaches it.
        platformSDK.setSdkCompletionListener(sdkEventListener);
        platformSDK.initSDK();
    }

    /**
     * Class.forName throws when the class is absent; the empty catch turns that into false.
     */
    private boolean checkHasClz(String clz) {
        boolean bHas = false;
        try {
            Class<?> subPlatform = Class.forName(clz);
            if (null != subPlatform) {
                bHas = true;
            }
        } catch (Exception e) {

        }
        return bHas;
    }

    /**
     * Needs a public constructor taking (MainActivity, EgretNativeAndroid), because getConstructor
     * only finds public ones. A missing constructor, a throwing constructor or a failed cast is
     * printed and yields null.
     */
    private BasePlatformSDK getSDKByName(String clz, MainActivity activity, EgretNativeAndroid nativeAndroid) {
        BasePlatformSDK res = null;
        try {
            Class<?> subPlatform = Class.forName(clz);
            if (null != subPlatform) {
                Constructor<?> constructor = subPlatform.getConstructor(MainActivity.class, EgretNativeAndroid.class);
                res = (BasePlatformSDK) constructor.newInstance(activity, nativeAndroid);
            }
        } catch (Exception e) {
            res = null;
            e.printStackTrace();
        }

        return res;
    }

    /**
     * This and the following methods forward each call unchanged to the SDK chosen in the
     * constructor.
     */
    public void adjustEvent(String info) {
        platformSDK.adjustEvent(info);
    }

    public void finish() {
        platformSDK.finish();
    }

    public void onBackPressed() {
        platformSDK.onBackPressed();
    }

    public void sdkLogin() {
        platformSDK.sdkLogin();
    }

    public void initSDK() {
        platformSDK.initSDK();
    }
    public void showAD(String param) {
        platformSDK.showAD(param);
    }

    public void sdkLogout() {
        platformSDK.sdkLogout();
    }

    public void sdkShare() {
        platformSDK.sdkShare();
    }

    public void sdkPay(String msg) {
        platformSDK.sdkPay(msg);
    }

    public void submitGiftCode(String params) {
        platformSDK.submitGiftCode(params);
    }

    public void subUserInfo(String params) {
        platformSDK.subUserInfo(params);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        platformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public void showUserCenter() {
        platformSDK.showUserCenter();
    }

    public void showCustomerService() {
        platformSDK.showCustomerService();
    }

    public void onNewIntent(Intent newIntent) {
        platformSDK.onNewIntent(newIntent);
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        platformSDK.onConfigurationChanged(newConfig);
    }

    /**
     * Among the forwarding methods, this is the only one that checks platformSDK for null first.
     */
    protected void attachBaseContext(Context app) {
        if (platformSDK != null) {
            platformSDK.attachBaseContext(app);
        }
    }

    public void onSaveInstanceState(final Bundle outState) {
        platformSDK.onSaveInstanceState(outState);
    }

    protected void onStart() {
        platformSDK.onStart();
    }

    protected void onResume() {
        platformSDK.onResume();
    }

    protected void onPause() {
        platformSDK.onPause();
    }

    protected void onStop() {
        platformSDK.onStop();
    }

    protected void onRestart() {
        platformSDK.onRestart();
    }

    protected void onDestroy() {
        platformSDK.onDestroy();
    }

    protected void onWindowFocusChanged(boolean hasFocus) {
        platformSDK.onWindowFocusChanged(hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void destroySDK() {
        platformSDK.destroySDK();
    }

    public void resetSplashActivity() {
        platformSDK.resetSplashActivity();
    }

    public void test() {
        platformSDK.test();
    }
}
