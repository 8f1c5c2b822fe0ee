/*
 * Connects the game to UCGameSdk. initPaltform registers an event receiver and starts the SDK with
 * a game id and orientation read from a properties file. SDK events then become the listener's
 * init, login, logout, exit and pay callbacks. A login success hands the SDK session id to
 * loginToMy, which posts sid and appid to the login endpoint and passes the reply to
 * loginGetCallBack. loginPaltform sets loginType to 1 and changeAccountPlatform sets it to 2
 * before their SDK calls, and the login events read it to choose between LoginCallback and
 * ChangeAccountCallback. initPaltform must run first, since it sets both the receiver and appId.
 */
package com.teltario.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.teltario.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHToolClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UC extends CYJHSdkPlatform {
	
	/**
	 * 1 for a normal login and 2 for an account switch; it is 0 until one of those runs. Any value
	 * but 1 sends an SDK login failure to ChangeAccountCallback.
	 */
	int loginType;
	SDKEventReceiver receiver;
	/**
	 * Game id from the properties file, set in initPaltform. It is also sent as appid in the login
	 * body and the pay extra JSON, so it is null until init runs.
	 */
	private String appId;
	private String accountId;
	

	public UC(Context context, CYJHConfigBean init,CYJHPlatFormCallBackListener initlistener) {
		super(context, init,initlistener);
	}
	@Override
	protected void initPaltform(CYJHPlatFormCallBackListener listener,boolean exit) {
		// The receiver is built and registered here. onDestroy unregisters it.
		receiver = new SDKEventReceiver(){
			
			/**初始化成功回调*/
			@Subscribe(event = 1)
			private void onInitSucc() {
				
				Bundle b = new Bundle();
				// Reads the inherited exit field at the moment the SDK event arrives, not the exit
				// parameter given to initPaltform.
				b.putBoolean("isExit", UC.this.exit);
				initListener.InitCallback(0, b);
			}
			/**初始化失败回调*/
			@Subscribe(event = 2)
			private void onInitFailed(String message) {
				Bundle b = new Bundle();
				// The failure message is dropped; the listener only gets -1 and an empty bundle.
				initListener.InitCallback(-1, b);
			}
			
			/**登录成功回调(String sid, 登进游戏的用户身份id)*/
			@Subscribe(event = 4)
			private void onLoginSucc(String sid) {
				// loginType is read when the event arrives, so the latest loginPaltform or
				// changeAccountPlatform call decides how the server reply is handled.
				loginToMy(sid, loginType);
			}

			/**登录失败*/
			@Subscribe(event = 5)
			private void onLoginFailed(String message) {
				// For example, after changeAccountPlatform sets loginType to 2, a failed SDK login
				// calls ChangeAccountCallback with -1.
				if (loginType == 1) {
					initListener.LoginCallback(-1, new Bundle());
				}else {				
					initListener.ChangeAccountCallback(-1, new Bundle());
				}
			}

			/**注销成功*/
			@Subscribe(event = 13)
			private void onLogoutSucc() {
				// Also fires for the logout started by changeAccountPlatform. No new login is
				// started here. Clears the account as the base loginOut does, which loginOut skips.
				CYJHUserInfo.ChenYouUid = "";
				CYJHUserInfo.ChenYouSsion = "";
				initListener.LoginOutCallback(0, new Bundle());
			}
			
			/**注销失败*/
			@Subscribe(event = 14)
			private void onLogoutFailed() {
				
			}
			
			/**退出游戏*/
			@Subscribe(event = 15)
			private void onExit(String message) {
				// exitGame starts the SDK exit flow; this event reports code 0 and leaves the
				// stored account fields as they are.
				initListener.ExitCallback(0, new Bundle());
			}
			
			/**退出游戏 取消(String) */
			@Subscribe(event = 16)
			private void onExitCanceled(String message) {
				
			}
			/**创建订单成功回调*/
			@Subscribe(event = 7)
			private void onCreateOrderSucc(OrderInfo orderInfo){
				// Code 0 is sent when the SDK reports a created order, not on a later payment
				// event.
				initListener.payCallback(0, new Bundle());
			}
			
			/**支付中途界面关闭*/
			@Subscribe(event = 8)
			private void onPayUserExit(OrderInfo orderInfo){
				initListener.payCallback(-1, new Bundle());
			}
		};
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		
		
		// Needs a properties file named ChenyouJHPlatformConfigPro that holds gameid.
		Properties configFilePro = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro");
		appId = configFilePro.getProperty("gameid");
		
		ParamInfo paramInfo = new ParamInfo();
		// parseInt throws NumberFormatException for a missing or non-numeric gameid. The try below
		// only catches AliLackActivityException.
		paramInfo.setGameId(Integer.parseInt(appId));


		String isLand = configFilePro.getProperty("isLand", "0");

		// Only the exact string 1 picks landscape; a missing value, 0 or anything else gives
		// portrait.
		if("1".equals(isLand)){
			paramInfo.setOrientation(UCOrientation.LANDSCAPE);
		}else{
			paramInfo.setOrientation(UCOrientation.PORTRAIT);
		}

		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", paramInfo);
		sdkParams.put("game_had_request_permission", false);
		
		try { 
			// context has to be an Activity, since the cast throws ClassCastException otherwise.
			// The result arrives later as event 1 or 2.
			UCGameSdk.defaultSdk().initSdk((Activity) context, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void loginPaltform(int type) {
		// loginType is always set to 1 here, whatever type is passed. It is set before the SDK
		// call so events 4 and 5 see it.
		loginType = 1;
		try { 
			// The outcome comes back through events 4 and 5. If one of the caught exceptions is
			// thrown, it is only printed and no callback fires.
			UCGameSdk.defaultSdk().login((Activity) context, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	private void loginToMy(String sid,final int type){
		JSONObject data = new JSONObject();
		try {
			data.put("sid", sid);
			data.put("appid", appId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestManager.loginPlatformRequst(data.toString(), new CYJHRequestCallBack() {

			@Override
			public void onRequestSuccess(String result,String RId,String keyStr) {
				loginGetCallBack(result, type, RId,keyStr);
			}

			@Override
			public void onRequestError(String msg) {
				// Uses the type captured when loginToMy was called, not the current loginType
				// field.
				if(type == 1){
					initListener.LoginCallback(-1,  new Bundle());
				}else {
					initListener.ChangeAccountCallback(-1, new Bundle());
				}
			}

			@Override
			public void onRequestTimeout(String msg) {
				if(type == 1){
					initListener.LoginCallback(-1,  new Bundle());
				}else {
					initListener.ChangeAccountCallback(-1, new Bundle());
				}
			}
		}, init);
	}

	@Override
	public void exitGame(HashMap<String, String> params,Context context) {
		try {
			UCGameSdk.defaultSdk().exit((Activity) context, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void payPaltform(RequestParams requestParams, Context context, HashMap<String, String> info, JSONObject payExtInfo) {
		//RequestParams requestParams 上报接口需要的参数
		//context 当前界面
		//info 支付需要的信息
		//payExtInfo 为联运平台返给我们的支付信息json
		try {
			// ext is a JSON string nested inside payExtInfo. If it is missing, optString gives an
			// empty string, the constructor throws, and the catch sends payCallback -1.
			JSONObject ext = new JSONObject(payExtInfo.optString("ext"));
			String callbackInfo = ext.optString("callbackInfo");
			String notifyUrl = ext.optString("notifyUrl");
			// amount comes from the game's money entry, not from ext. A missing entry puts null in
			// the map.
			String amount = info.get("money");
			String cpOrderId = ext.optString("cpOrderId");
			String accid = ext.optString("accountId");
			String signType = "MD5";
			String sign = ext.optString("sign");

			SDKParams sdkParams = new SDKParams();
			Map<String, Object> paramOrders = new HashMap<String, Object>();
			paramOrders.put("callbackInfo",callbackInfo);	  	   //	支付参数
			paramOrders.put("notifyUrl",notifyUrl);  					   //	支付参数
			paramOrders.put("amount",amount);
			paramOrders.put("cpOrderId", cpOrderId);
			paramOrders.put("accountId", accid);
			paramOrders.put("signType", signType);
			// putAll adds six keys and sign is added after them, so the SDK receives seven.
			sdkParams.putAll(paramOrders);
			sdkParams.put("sign", sign);
			// Uses the class-level UC.context, not the context parameter. The pay outcome arrives
			// later as event 7 or 8.
			UCGameSdk.defaultSdk().pay((Activity) UC.context, sdkParams);
		} catch (Exception e) {
			e.printStackTrace();
			initListener.payCallback(-1, new Bundle());
		}
	}

	@Override
	protected void setPayExtraString(Context context, HashMap<String, String> payInfo) {
		JSONObject payExtra = new JSONObject();
		try {
			// The stored value is the URL-encoded UTF-8 text of this JSON. With appId still null,
			// org.json's put removes the key, so only package is sent.
			payExtra.put("package", UC.context.getPackageName());
			payExtra.put("appid", appId);
			CYJHBaseCore.sendLog("\u93c0\ue219\u7caf\u93b7\u64b3\u774d\u9359\u509b\u669f\u951b\ufffd  "+payExtra);
			try {
				CYJHPayInfo.setPayExtString(URLEncoder.encode(payExtra.toString(), "UTF-8"));//这句话最后才调用
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void changeAccountPlatform(Context context) {
		super.changeAccountPlatform(context);
		// loginType stays 2 until loginPaltform runs again, so SDK login failures before then go
		// to ChangeAccountCallback. Logout exceptions are dropped.
		loginType = 2;
		try {
			UCGameSdk.defaultSdk().logout((Activity) context, null);
		} catch (AliNotInitException e) {
		} catch (AliLackActivityException e) {
		}

	}
	@Override
	public void sendInfoAboutGame(String serevertype, HashMap<String, String>  params) {
		super.sendInfoAboutGame(serevertype, params);
		
		// Role data is sent only for createRoleInfo and enterGameView. loginServer and
		// postRoleLevel get just the base call, and a null serevertype throws on equals.
		if (serevertype.equals("loginServer")) {
			
			//不需要上报
			
		}else if (serevertype.equals("createRoleInfo")) {//上报角色
			
//			zoneId	必	所在区ID
//			zoneName	必	所在区名称
//			roleName	必	角色名称
//			roleLevel	必	角色等级
//			roleId	必	角色ID
//			roleCTime	必	游戏用户创建角色时间，单位为秒数
			
			SDKParams sdkParams = new SDKParams();
			
			   sdkParams.put("roleId", params.get("roleId"));
			   sdkParams.put("roleName", params.get("roleName"));
			   sdkParams.put("roleLevel", params.get("roleLevel"));
			   sdkParams.put("roleCTime", params.get("roleCTime"));
			   // The game's serverId and serverName fill the SDK's zoneId and zoneName. Each value
			   // is the raw string from params, or null when absent.
			   sdkParams.put("zoneId", params.get("serverId"));
			   sdkParams.put("zoneName", params.get("serverName"));
			   
			   try {
				   // IllegalArgumentException and both SDK exceptions are caught with no action,
				   // so a rejected submission gives no callback and no log.
				   UCGameSdk.defaultSdk().submitRoleData((Activity) context, sdkParams);
				} catch (IllegalArgumentException e) {
				} catch (AliNotInitException e) {
				} catch (AliLackActivityException e) {
				}
	
		}else if (serevertype.equals("postRoleLevel")) {//上报角色等级变化情况
			
		}else if (serevertype.equals("enterGameView")) {//上报角色当前信息情况
			
			SDKParams sdkParams = new SDKParams();
			
			sdkParams.put("roleId", params.get("roleId"));
			sdkParams.put("roleName", params.get("roleName"));
			sdkParams.put("roleLevel", params.get("roleLevel"));
			sdkParams.put("roleCTime", params.get("roleCTime"));
			sdkParams.put("zoneId", params.get("serverId"));
			sdkParams.put("zoneName", params.get("serverName"));
			
			 try {
				   UCGameSdk.defaultSdk().submitRoleData((Activity) context, sdkParams);
				} catch (IllegalArgumentException e) {
				} catch (AliNotInitException e) {
				} catch (AliLackActivityException e) {
				}
		}
		
	}
	
	@Override
	public void sendInfoInGame(String action, HashMap<String, String> params,
			int infotype) {
		super.sendInfoInGame(action, params, infotype);
		
		
		// Sends the same six role fields for every action and infotype, after the base method
		// runs.
		SDKParams sdkParams = new SDKParams();
		
		sdkParams.put("roleId", params.get("roleId"));
		sdkParams.put("roleName", params.get("roleName"));
		sdkParams.put("roleLevel", params.get("roleLevel"));
		sdkParams.put("roleCTime", params.get("roleCTime"));
		sdkParams.put("zoneId", params.get("serverId"));
		sdkParams.put("zoneName", params.get("serverName"));
		
		 try {
			   UCGameSdk.defaultSdk().submitRoleData((Activity) context, sdkParams);
			} catch (IllegalArgumentException e) {
			} catch (AliNotInitException e) {
			} catch (AliLackActivityException e) {
			}
		
		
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
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}
	@Override
	public void loginOut(Context context) {
		try {
			// The listener learns of the logout only through event 13. If the SDK throws here, the
			// exception is dropped and no callback follows.
			UCGameSdk.defaultSdk().logout((Activity) context, null);
		} catch (AliNotInitException e) {
		} catch (AliLackActivityException e) {
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
