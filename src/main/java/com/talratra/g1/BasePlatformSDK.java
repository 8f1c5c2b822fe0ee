/*
 * Base class for a platform SDK bridge. The constructor stores the Activity and the Egret native
 * bridge, and every other method is an empty hook for subclasses to override, such as login, pay,
 * ads and the Activity lifecycle callbacks. mSdkEventListener holds the single listener for SDK
 * events, each given as an id plus JSON data.
 */
package com.talratra.g1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

public class BasePlatformSDK
{
	protected Activity mContext = null;
	protected EgretNativeAndroid mNativeAndroid = null;	
	/**
	 * A boxed Boolean that starts false; unlike a primitive, it could hold null if assigned so.
	 */
	protected Boolean isLogin = false;
	protected String channelName = "";
	/**
	 * Stays null until setSdkCompletionListener is called, and a new call replaces the old
	 * listener, so code firing onSdkEvent must check for null.
	 */
	protected OnSdkEventrListener mSdkEventListener;
	
	public static interface OnSdkEventrListener    
	{
		void onSdkEvent(int id, JSONObject data);
	}
	public void setSdkCompletionListener(OnSdkEventrListener _complete)
	{
		mSdkEventListener = _complete;
	}
	public BasePlatformSDK( Activity context, EgretNativeAndroid nativeAndroid)
	{
		mContext = context;
		mNativeAndroid = nativeAndroid;
	}
	protected void _sdkInit(){}
	public void destroySDK(){}
	public void initSDK(){}
	public void test(){}
	public void showUserCenter(){}
	public void sdkLogin(){}
	public void subUserInfo(final String data){}
	public void switchAccount(){}
	public void sdkLogout(){}
	public void finish(){}
	public void resetSplashActivity() {}
	
    public void submitGiftCode(final String giftCode){}
    public void showCustomerService() {} // 客服中心 
    
    /**
     * These Activity callbacks are protected no-ops here; the Activity must forward each one for a
     * subclass override to run.
     */
    protected void attachBaseContext(Context newBase){}
    protected void onWindowFocusChanged(boolean hasFocus){}
    protected void onStart(){}
    protected void onResume(){}
    protected void onPause(){}
    protected void onStop(){}
    protected void onRestart(){}
    protected void onDestroy(){}
    public void onNewIntent(Intent intent){}
    public void onActivityResult(int requestCode, int resultCode, Intent data){}
    public void onBackPressed(){}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}
    public void onConfigurationChanged(Configuration newConfig){}
    public void onSaveInstanceState(Bundle outState){}
    
    // 分享
    public void  sdkShare(){}
	/**
	 * 显示广告
	 */
	public void showAD(final String ad_pos){}
	
	/**  
	 * 支付充值 
	 */
	public void sdkPay(final String data){}
	public void adjustEvent(String event_name){}
}
