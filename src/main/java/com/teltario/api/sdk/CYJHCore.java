/*
 * Implements the platform hooks for a build with no partner SDK. Init reports success at once.
 * Login posts a JSON body with fixed pid and session values to the login endpoint through
 * requestManager, and the server reply goes to the inherited loginGetCallBack. An account change
 * runs the base step and then the same login path with type 2. Payment only logs and shows a
 * toast, and most other hooks defer to the base class.
 */
package com.teltario.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.teltario.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.msdk.CYJHBaseCore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CYJHCore extends CYJHSdkPlatform {

	private CYJHPlatFormCallBackListener platFormListener;

	public CYJHCore(Context context, CYJHConfigBean init,CYJHPlatFormCallBackListener initlistener) {
		super(context, init,initlistener);
		this.platFormListener = initlistener;
	}

	@Override
	protected void initPaltform(CYJHPlatFormCallBackListener listener,final boolean isExit) {
		Bundle b = new Bundle();
		b.putBoolean("isExit", isExit);
		// Reports code 0 inside the init call itself, before initPaltform returns, with isExit
		// copied into the bundle under the key isExit.
		listener.InitCallback(0, b);
	}

	@Override
	protected void loginPaltform(int type) {
		// The type only travels on to loginGetCallBack. changeAccountPlatform passes 2, so the
		// reply to an account switch is handled with type 2.
		loginToMy(init, type);
	}
	
	private void loginToMy(CYJHConfigBean init,final int type){
		JSONObject data = new JSONObject();
		try {
			// These two fixed values make up the whole login body sent to loginPlatformRequst.
			data.put("pid", "1");
			data.put("session", "123456789");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// On success the result, request id and key go to loginGetCallBack unchanged. On error or
		// timeout LoginCallback gets -1 with the message under errorMessage, even when type is 2.
		requestManager.loginPlatformRequst(data.toString(), new CYJHRequestCallBack() {
			
			@Override
			public void onRequestSuccess(String result,String RId,String keyStr) {
				loginGetCallBack(result, type, RId,keyStr);
			}
			
			@Override
			public void onRequestError(String msg) {
				Bundle b = new Bundle(); 
				b.putString("errorMessage", msg);
				initListener.LoginCallback(-1, b);
			}
			
			@Override
			public void onRequestTimeout(String msg) {
				Bundle b = new Bundle(); 
				b.putString("errorMessage", msg);
				initListener.LoginCallback(-1, b);
			}
		}, init);
	}

	@Override
	public void changeAccountPlatform(Context context) {
		super.changeAccountPlatform(context);
		
		// Runs after the base step, so every account switch ends in a new login request with type
		// 2.
		loginPaltform(2);
	}
	@Override
	protected void payPaltform(RequestParams requestParams, Context context, HashMap<String, String> info, JSONObject payExtInfo) {
		//RequestParams requestParams 上报接口需要的参数
		//context 当前界面
		//info 支付需要的信息
		//payExtInfo 为联运平台返给我们的支付信息json
		CYJHBaseCore.sendLog("pay date:   "+payExtInfo);
		// No order is placed and no pay callback is sent from this method; the user only sees the
		// toast.
		Toast.makeText(context, "聚合sdk无充值，测试充值请联系技术模拟发货", Toast.LENGTH_LONG).show();
		
	}
	@Override
	protected void setPayExtraString(Context context,HashMap<String, String> payInfo) {
		// Stores the same fixed value each time, whatever payInfo holds.
		CYJHPayInfo.setPayExtString("testtesttest");//需要拼接传递给服务器的参数需在此添加
		
	}

	@Override
	public void exitGame(HashMap<String, String> params, Context context) {
		super.exitGame(params, context);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 *调用渠道的
	 * loginServer 登陆服务器的情况下调用
	 * postRoleLevel 上报角色等级变化情况 
	 * postRoleInfo  上报角色当前信息情况
	 */
	@Override
	public void sendInfoAboutGame(String action, HashMap<String, String>  params) {
		// The base report runs first. The action checks below call equals on action, so a null
		// action throws after that call.
		super.sendInfoAboutGame(action, params);
		
		if(action.equals("logininterface")){//此动作为sdk登陆时的上报，如联运平台没有，注释掉即可
			
		}else if (action.equals("loginServer")) {//登陆服务器的情况下调用
			
		}else if (action.equals("creatRoleInfo")) {//上报角色
			
		}else if (action.equals("postRoleLevel")) {//上报角色等级变化情况
			
		}else if (action.equals("postRoleInfo")) {//上报角色当前信息情况
			
		}
		
	}

	@Override
	public void loginOut(Context context) {
		super.loginOut(context);
	}
}
