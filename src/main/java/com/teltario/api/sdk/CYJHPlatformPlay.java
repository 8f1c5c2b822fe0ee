/*
 * Holds the request manager, context, config and listener for one platform and wraps the game
 * report requests. Each send method hands params to a request on requestManager and handles the
 * reply the same way. Code 1 means the data field is decrypted with the key from that request, and
 * its _rid is compared with the request id before a success log. Any other code shows the server
 * msg as a toast, and a JSON error, network error or timeout shows a fixed toast. exitGameSucess
 * clears the shared user id and session that payMapSet reads.
 */
package com.teltario.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHAesUtilsTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CYJHPlatformPlay {

	 public Context context;
	 public CYJHConfigBean init;
	 public CYJHPlatFormCallBackListener initListener;
	 /**
	  * All four fields are public and set only in the constructor shown. The send methods read
	  * context for toasts and init for each request.
	  */
	 public CYJHRequestManager requestManager;
	 
	 
	 public CYJHPlatformPlay(CYJHRequestManager requestManager,Context context,CYJHConfigBean init,CYJHPlatFormCallBackListener initListener) {
		 this.requestManager = requestManager;
		 this.context = context;
		 this.init = init;
		 this.initListener = initListener;
		 
		 CYJHBaseCore.sendLog("调用平台初始化");
	}
	 
	 /**
	  * Writes seven keys into the caller's map in place, replacing any entries of the same name.
	  * The init parameter hides the field of that name. Session and uid come from the static
	  * CYJHUserInfo fields, so they hold whatever the last login or exit stored there.
	  */
	 public void payMapSet(HashMap<String, String> info,CYJHConfigBean init){
		//传递初始化中与支付无关的参数但是需要向合作方服务器传递，例如渠道名称等
			info.put("TeltaRioVersion", init.getTeltaRioVersion());
			info.put("ChenYouGameId", init.getChenYouGameId());
			info.put("ChenYouYouChannel", init.getChenYouChannel());
			info.put("ChenYouYouSMChannel", init.getChenYouSMChannel());
			info.put("ChenYouBigAd", init.getChenYouBigAd());
			info.put("ChenYouPlatformSession", CYJHUserInfo.ChenYouSsion);
			info.put("ChenYouPlatformUid", CYJHUserInfo.ChenYouUid);
		}
	 
	 
	 
public void sendGameReportInfo(HashMap<String, String> params,int infotype){
		
		
		// infotype is passed to gameReportRequst unchanged; the reply handling below does not
		// depend on it.
		requestManager.gameReportRequst(infotype, context, params, init, new CYJHRequestCallBack() {
			
			@Override
			public void onRequestTimeout(String msg) {
				Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onRequestSuccess(String result,String RId,String keyStr) {
				
				try {
					JSONObject totalObj = new JSONObject(result);
					// -1111 is the fallback when code is missing or not a number. That case takes
					// the else branch and toasts msg, or an empty string when msg is absent.
					int code = totalObj.optInt("code",-1111);
					if (1 == code) {
						//数据解密
						String dataStr = totalObj.optString("data","");
						
						// keyStr and RId belong to the same request, so the decrypted data has to
						// echo that id. Text that does not parse as JSON throws JSONException and
						// shows the network error toast.
						String decode = CYJHAesUtilsTool.decrypt(keyStr, dataStr);
						
						JSONObject dateStrObj = new JSONObject(decode);
						//对比rid
						if (RId.equals(dateStrObj.get("_rid"))) {
							CYJHBaseCore.sendLog("角色等级升级接口上报成功");
						}
						
					}else {
						String msg = totalObj.optString("msg", "");
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestError(String msg) {
				Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
public void sendGameSelectServer(HashMap<String, String> params){}
	
public void sendGameCreateRole(HashMap<String, String> params){
		
		
	// Handles the reply the same way as sendGameReportInfo but goes through createRoleRequst,
	// which takes no info type.
	requestManager.createRoleRequst(context, params, init, new CYJHRequestCallBack() {
			
			@Override
			public void onRequestTimeout(String msg) {
				Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onRequestSuccess(String result,String RId,String keyStr) {
				
				try {
					JSONObject totalObj = new JSONObject(result);
					int code = totalObj.optInt("code",-1111);
					if (1 == code) {
						//数据解密
						String dataStr = totalObj.optString("data","");
						
						String decode = CYJHAesUtilsTool.decrypt(keyStr, dataStr);
						
						JSONObject dateStrObj = new JSONObject(decode);
						//对比rid
						if (RId.equals(dateStrObj.get("_rid"))) {
							CYJHBaseCore.sendLog("创角接口上报成功");
						}
						
					}else {
						String msg = totalObj.optString("msg", "");
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestError(String msg) {
				Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

public void sendGameEnterGameView(HashMap<String, String> params) {
	// Same reply handling again, through enterGameViewRequst; only the success log differs.
	requestManager.enterGameViewRequst(context, params, init, new CYJHRequestCallBack() {
		
		@Override
		public void onRequestTimeout(String msg) {
			Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onRequestSuccess(String result,String RId,String keyStr) {
			
			try {
				JSONObject totalObj = new JSONObject(result);
				int code = totalObj.optInt("code",-1111);
				if (1 == code) {
					//数据解密
					String dataStr = totalObj.optString("data","");
					
					String decode = CYJHAesUtilsTool.decrypt(keyStr, dataStr);
					
					JSONObject dateStrObj = new JSONObject(decode);
					//对比rid
					if (RId.equals(dateStrObj.get("_rid"))) {
					CYJHBaseCore.sendLog("进入游戏接口上报成功");
					}
					
				}else {
					String msg = totalObj.optString("msg", "");
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		
		@Override
		public void onRequestError(String msg) {
			Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
	});
}
	
	/**
	 * Clears the shared uid and session to empty strings before ExitCallback. A payMapSet call
	 * after this sends empty values for both.
	 */
	public void exitGameSucess(){
		CYJHUserInfo.ChenYouUid = "";
		CYJHUserInfo.ChenYouSsion = "";
		initListener.ExitCallback(0, new Bundle());
	}
	 
}
