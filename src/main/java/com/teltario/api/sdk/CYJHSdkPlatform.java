/*
 * Base class for one game-channel SDK: it ties the game's calls for init, login, account switch,
 * pay, role reports, exit and video ads to server requests, dialogs and abstract channel hooks.
 * The constructor puts the context, config and game listener in static fields, so the newest
 * instance replaces what every instance reads. initSuccess waits for a device OAID, or gives up
 * after two seconds, then sends an activation request; until that request succeeds, login and
 * changeAccount answer -1. Login first fetches update info, which may show a dialog, and then
 * calls the subclass's loginPaltform; the subclass passes the reply to loginGetCallBack. Pay
 * fetches a server order and checks its echoed _rid before calling payPaltform.
 */
package com.teltario.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.teltario.dialog.CYJHDialogCommon;
import com.teltario.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHOnAdNativeListener;
import com.teltario.model.CYJHPermissionModel;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.msdk.CYNoticeSPTools;
import com.teltario.toolspublic.CYJHAesUtilsTool;
import com.teltario.toolspublic.CYJHGrantDelegate;
import com.teltario.toolspublic.CYJHInitManager;
import com.teltario.toolspublic.CYJHMiitHelper;
import com.teltario.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk分平台类，所有需要接入的渠道重写此类
 */
public abstract class CYJHSdkPlatform implements CYJHSdkInterface {

    /**
     *上下文，全局可取到，不用一直传递
     */
    protected static  Context context= null;
    /**
     * 父平台网络请求对象，用于初始化，检测游戏对没对接好，游戏更新等
     */


    protected CYJHRequestManager requestManager=null;
    /**
     * 父平台玩法对象，用于游戏里面的玩法，登陆，支付等
     */  public CYJHPlatformPlay platformPlay=null;
    /**
     * 父平台初始化监听，回调初始化,登陆等结果到游戏
     */
    protected static CYJHPlatFormCallBackListener initListener=null;
    /**
     * 父平台初始化对象，里面有相关游戏信息参数
     */
    public static  CYJHConfigBean init;

    /**
     * Optional-update dialog built in getUpdateRequest when force is 0; each such login attempt
     * replaces it.
     */
    private CYJHDialogCommon sdkDialog;
    /**
     * True unless the isExit property is "0" or absent; initSuccess sets it, and initPaltform
     * receives it.
     */
    public  boolean  exit=false;
    /**
     * Set only in initSendRequest, after the activation reply's _rid matches. Nothing in this
     * class resets it, so activation is a one-way gate for login and changeAccount.
     */
    private boolean  isInitSuccess=false;
    /**
     * Set by whichever comes first, the OAID callback or the timeout task, so initGetOaid runs
     * only once through those two paths.
     */
    private boolean  isGetOAidSuccess=false;
    private int  count=0;
    /**
     * The statics are assigned before requestManager and platformPlay are built, and platformPlay
     * receives the same config and listener. Building a second instance therefore changes what the
     * first one sees through context, init and initListener.
     */
    public CYJHSdkPlatform(final Context context, CYJHConfigBean inSdkInit, CYJHPlatFormCallBackListener inlistener) {
        CYJHSdkPlatform.context=context;
        CYJHSdkPlatform.initListener =inlistener;
        init =inSdkInit;
        // Dereferences init at once, so a null config throws here, before any request object
        // exists.
        CYJHBaseCore.sendLog( "调用 初始化打印的信息"+"sdk版本  "+init.getTeltaRioVersion()+"  平台ID  "+init.getChenYouChannel()
                +"  游戏id  "+init.getChenYouGameId()+"  广告大渠道ＩＤ："+"　"+init.getChenYouBigAd());
        requestManager=new CYJHRequestManager(context);
        platformPlay=new CYJHPlatformPlay(requestManager,context,init, initListener);


    }


    /**
     * 父平台初始化成功回调函数，做一些务如广告接口的获取等
     */

    @Override
    public void initSuccess(CYJHPlatFormCallBackListener listener) {
        // The default "0" applies when the key is missing, so exit stays false. Any other value,
        // such as "1", makes exit true.
        String isExitkey = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro").getProperty("isExit", "0");
        if ("0".equals(isExitkey)) {
            this.exit = false;
        } else {
            this.exit = true;
        }
        // The OAID callback and the delayed task's timeout path each set the flag before they
        // activate through initGetOaid, so only the first of them activates.
        CYJHMiitHelper.AppIdsUpdater appIdsUpdater=new CYJHMiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(int code, String oaid) {
                CYJHBaseCore.sendLog( "延迟打印反反复复付付付！");
                // After the timeout has activated with an empty OAID, a late answer is dropped.
                if (isGetOAidSuccess) {
                    return;
                }
                isGetOAidSuccess=true;
                // The code argument is ignored; the oaid is stored as delivered.
                initGetOaid(oaid);

            }
        };
        CYJHBaseCore.sendLog( "获取延迟打印！");
        // The id lookup starts before the timeout is posted. If the helper answers synchronously,
        // the flag is already set when the timeout runs, and the task then only starts the ad SDK.
        CYJHMiitHelper helper = new CYJHMiitHelper(appIdsUpdater);
        helper.getDeviceIds(context);
         // A Handler built with no argument binds to the calling thread's Looper, so initSuccess
         // must be called on a Looper thread such as the main thread. The timeout and every
         // ad-init retry run on that thread.
         Handler handler=new Handler();
         // Runs 2000 ms after initSuccess whether or not the OAID arrived, so the ad SDK init
         // always waits for this delay and activation starts within it.
         handler.postDelayed(new Runnable() {
             @Override
             public void run() {
                 CYJHBaseCore.sendLog( "延迟打印！");
                 if (!isGetOAidSuccess){        //超时等待
                     CYJHBaseCore.sendLog( "没有收到回调，超时处理！");
                        isGetOAidSuccess=true;
                        initGetOaid("");
                 }
                 // The static context is cast to Activity here, so it must be an Activity or this
                 // delayed task throws. Ad init runs whether or not activation succeeded.
                 initSdk((Activity) context, new NGASDK.InitCallback() {
                     // Lives in the callback object that the retries reuse, so the count builds up
                     // across attempts. The checks see 0, 1, 2 and then 3, which gives four init
                     // calls in all.
                     private int retries = 0;

                     @Override
                     public void success() {
                         CYJHBaseCore.sendLog( "UC广告初始化成功！");
                     }

                     @Override
                     public void fail(Throwable throwable) {
                         // A failure starts another init with the same callback object after the
                         // same two seconds, three times at most.
                         if (retries++ < 3) {
                             final NGASDK.InitCallback callback = this;
                             handler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     initSdk((Activity) context, callback);
                                 }
                             }, 2*1000);
                         }
                     }
                 });
             }
         },2*1000);
        // Called at once, before the OAID, activation or ad init can finish. The subclass cannot
        // assume isInitSuccess is true or that ChenYouOAID is set.
        initPaltform(listener, exit);


    }


    /**
     * 登陆方法回调父平台登陆接口，父平台再回调到游戏登陆接口
     */

    @Override
    public void login(Context context) {
        // Before activation the game gets -1 with an empty bundle that has no errorMessage.
        // Otherwise uid and session are cleared first, so pay and role reports treat the player as
        // logged out until loginGetCallBack stores a new uid. The argument 1 marks a login for
        // every later callback.
        CYJHBaseCore.sendLog("登陆");
        if(!isInitSuccess){
            CYJHSdkPlatform.initListener.LoginCallback(-1,new Bundle());
            return;
        }
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";
        getUpdateRequest(1);

    }

    @Override
    public void changeAccount(Context context) {
        // Refused like login until activation. An account switch also requires a current uid,
        // because it clears that uid before handing off.
        CYJHBaseCore.sendLog("切换账号");
        if(!isInitSuccess){
            CYJHSdkPlatform.initListener.ChangeAccountCallback(-1,new Bundle());
            return;
        }
        if (CYJHUserInfo.ChenYouUid == null || "".equals(CYJHUserInfo.ChenYouUid)) {
            Bundle bundle=new Bundle();
            bundle.putString("errorMessage", "切换账号失败,当前无账号登录");
            CYJHSdkPlatform.initListener.ChangeAccountCallback(-1,bundle);
        } else {
            CYJHUserInfo.ChenYouUid = "";
            CYJHUserInfo.ChenYouSsion = "";
            // In this class changeAccountPlatform only logs, so the game receives no
            // ChangeAccountCallback unless a subclass overrides it.
            changeAccountPlatform(context);
        }

    }

    /**
     * 切换账号 (多平台（联运平台）需集成，单一平台（非联运平台）无需要集成)
     */


    public void changeAccountPlatform(Context context) {
        CYJHBaseCore.sendLog("多平台切换账号");
    }

    @Override
    public void pay(Context context, HashMap<String, String> payInfo) {
        // A uid of exactly "", as left by login, loginOut and tgreleaseResource, counts as not
        // logged in. Pay then stops with -1 and the message 未登录.
        if ("".equals(CYJHUserInfo.ChenYouUid)) {

                Bundle bundle=new Bundle();
                bundle.putString("errorMessage", "未登录");
                CYJHSdkPlatform.initListener.payCallback(-1,bundle);
                return ;

        }
        // payInfo goes through payMapSet and then setPayExtraString, in that order, before
        // payPlatformRequst sends it. The same map later reaches payPaltform.
        platformPlay.payMapSet(payInfo,CYJHSdkPlatform.init);
            CYJHBaseCore.sendLog("payInfo:  " + payInfo);
            setPayExtraString(context,payInfo);
            requestManager.payPlatformRequst(init, payInfo, new CYJHRequestCallBack() {

                @Override
                public void onRequestSuccess(String response, String rid, final String key) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if(1==json.optInt("code")){
                            // The data field is decrypted with the key that the request manager
                            // gives to this callback.
                            String payorder=  CYJHAesUtilsTool.decrypt(key, json.optString("data"));
                            JSONObject payorder_json = new JSONObject(payorder);
                            final Object _rid = payorder_json.get("_rid");
                            // rid is the id of this request. The decrypted order must echo it as
                            // _rid, or the order is dropped with the server's msg. A missing _rid
                            // makes get throw, which ends in the catch below.
                            if (!rid.equals(_rid)) {
                                Bundle bundle=new Bundle();
                                bundle.putString("errorMessage", json.getString("msg"));
                                CYJHSdkPlatform.initListener.payCallback(-1,bundle);
                                return;
                            }

                            // The subclass receives a fresh, empty RequestParams along with the
                            // decrypted order.
                            RequestParams requestParams = new RequestParams();

                            payPaltform(requestParams, context, payInfo,payorder_json);
                        }else{
                            // A code other than 1 is logged, toasted and reported as -1. getString
                            // throws when msg is absent, which also sends control to the catch.
                            CYJHBaseCore.sendLog(json.getString("msg")+"\n");      //错误信息写到日志
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            Bundle bundle=new Bundle();
                            bundle.putString("errorMessage", json.getString("msg"));
                            CYJHSdkPlatform.initListener.payCallback(-1,bundle);
                        }

                    } catch (Exception e) {
                        // Catches decrypt and JSON failures, a missing msg or _rid, and also any
                        // exception thrown from payPaltform. The game then gets -1 with a fixed
                        // text.
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        Bundle bundle=new Bundle();
                        bundle.putString("errorMessage", "支付失败");
                        CYJHSdkPlatform.initListener.payCallback(-1,bundle);
                    }
                }

                @Override
                public void onRequestError(String error) {
                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", error);
                    CYJHSdkPlatform.initListener.payCallback(-1,bundle);

                }

                @Override
                public void onRequestTimeout(String error) {
                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", error);
                    CYJHSdkPlatform.initListener.payCallback(-1,bundle);
                }
            });
    }

    /**
     * 实名验证接口
     */
    @Override
    public void RealName(Context context, HashMap<String, String> PayInfo, ConfigResultCallBackListener listener) {
        CYJHBaseCore.sendLog("实名验证接口");
    }


    @Override
    public void exitGame(HashMap<String, String> payInfo, final Context context) {
        CYJHBaseCore.sendLog("退出游戏");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CYJHDialogCommon exitdialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                    @Override
                    public void onCallback(int pMsgType, Bundle resultData) {
                        // The handlers in this class pair callback code 1 with the first button
                        // label, 2 with the second and 3 with the third. Here 2 is 取消, which
                        // reports -1, and 1 is 确定, which hands exit to platformPlay.
                        if (pMsgType == 2) {
                            Bundle bundle=new Bundle();
                            bundle.putString("errorMessage", "退出取消");
                            CYJHSdkPlatform.initListener.ExitCallback( -1,bundle);
                        } else if (pMsgType == 1) {
                            platformPlay.exitGameSucess( );
                        }
                    }
                }, 2, "是否退出游戏", "确定", "取消", "", true, true, true);
                if (!exitdialog.isShowing()) {
                    exitdialog.show();
                }
            }
        });

    }

    @Override
    public void onStart() {
        CYJHBaseCore.sendLog("onStart");
    }

    @Override
    public void onRestart() {
        CYJHBaseCore.sendLog("onRestart");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CYJHBaseCore.sendLog("onRequestPermissionsResult");
    }

    @Override
    public void onResume() {
            CYJHBaseCore.sendLog("onResume");
        // The only lifecycle hook here that does more than log; it forwards the resume to
        // CYJHGrantDelegate.
        CYJHGrantDelegate.onResume();
    }

    @Override
    public void onPause() {
        CYJHBaseCore.sendLog("onPause");
    }

    @Override
    public void onStop() {
        CYJHBaseCore.sendLog("onStop");
    }

    @Override
    public void onDestroy() {
        CYJHBaseCore.sendLog("onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CYJHBaseCore.sendLog("onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        CYJHBaseCore.sendLog("onNewIntent");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        CYJHBaseCore.sendLog("onWindowFocusChanged");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CYJHBaseCore.sendLog("onConfigurationChanged");
    }

    @Override
    public void sendInfoAboutGame(String action, HashMap<String, String> roleinfo) {
        // The raw values are logged first. A null roleinfo throws here.
        CYJHBaseCore.sendLog("sendInfoAboutGame：" + action);
        CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + roleinfo.get("serverId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + roleinfo.get("serverName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + roleinfo.get("roleId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + roleinfo.get("roleName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + roleinfo.get("roleLevel"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + roleinfo.get("roleCTime"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + roleinfo.get("roleLevelMTime"));
        // Default for each key that is missing: ids and level become "1", names become "", and
        // times, transmigration and vip become "0". For example, a map holding only roleId "42"
        // stores serverId "1", roleId "42", roleLevel "1" and vip "0".
        String serverId = "1";
        String serverName = "";
        String roleId = "1";
        String roleName = "";
        String roleLevel = "1";
        String cTime = "0";
        String mTime = "0";
        String transmigration = "0";
        String vipLevel = "0";
        if(roleinfo.get("serverId")==null){
            CYJHBaseCore.sendLog("serverid为空");
        }else{
            serverId= roleinfo.get("serverId");
        }
        if(roleinfo.get("serverName")==null){
            CYJHBaseCore.sendLog("serverName为空");
        }else{
            serverName= roleinfo.get("serverName");
        }
        if(roleinfo.get("roleId")==null){
            CYJHBaseCore.sendLog("roleId为空");
        }else{
            roleId= roleinfo.get("roleId");
        }
        if(roleinfo.get("roleName")==null){
            CYJHBaseCore.sendLog("roleName为空");
        }else{
            roleName= roleinfo.get("roleName");
        }
        if(roleinfo.get("roleLevel")==null){
            CYJHBaseCore.sendLog("roleLevel为空");
        }else{
            roleLevel= roleinfo.get("roleLevel");
        }
        if(roleinfo.get("roleCTime")==null){
            CYJHBaseCore.sendLog("roleCTime为空");
        }else{
            cTime= roleinfo.get("roleCTime");
        }
        if(roleinfo.get("roleLevelMTime")==null){
            CYJHBaseCore.sendLog("roleLevelMTime为空");
        }else{
            mTime= roleinfo.get("roleLevelMTime");
        }
        if(roleinfo.get("transmigration")==null){
            CYJHBaseCore.sendLog("transmigration为空");
        }else{
            transmigration= roleinfo.get("transmigration");
        }
        if(roleinfo.get("vip")==null){
            CYJHBaseCore.sendLog("vip为空");
        }else{
            vipLevel= roleinfo.get("vip");
        }

        // The filled-in values are written to the shared config even when nobody is logged in. The
        // reports below receive the raw roleinfo, not these defaults.
        init.setServerId(serverId);
        init.setServerName(serverName);
        init.setRoleId(roleId);
        init.setRoleName(roleName);
        init.setRoleLevel(roleLevel);
        init.setReincarnation(transmigration);
        init.setVipLevel(vipLevel);
        init.setcTime(cTime);
        init.setmTime(mTime);
        init.setRoleLevel(roleLevel);
        // Only these three actions are reported, and only while the uid is neither "0" nor "". Any
        // other action just updates init and returns.
        if ("loginServer".equals(action)) {
                if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {
                return;
            }
            platformPlay.sendGameSelectServer(roleinfo);
        } else if ("createRoleInfo".equals(action)) {
            if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {
                return;
            }
            platformPlay.sendGameCreateRole(roleinfo);
        } else if ("enterGameView".equals(action)) {
            if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {
                return;
            }
            platformPlay.sendGameEnterGameView(roleinfo);
        }
    }


    @Override
    public void sendInfoInGame(String action, HashMap<String, String> roleinfo, int roleLevelUpType) {
        // Fills the same defaults as sendInfoAboutGame, but every action is reported with
        // roleLevelUpType; the action itself is only logged.
        CYJHBaseCore.sendLog("sendInfoAboutGame：" + action);
        CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + roleinfo.get("serverId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + roleinfo.get("serverName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + roleinfo.get("roleId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + roleinfo.get("roleName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + roleinfo.get("roleLevel"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + roleinfo.get("roleCTime"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + roleinfo.get("roleLevelMTime"));
        String serverId = "1";
        String serverName = "";
        String roleId = "1";
        String roleName = "";
        String roleLevel = "1";
        String cTime = "0";
        String mTime = "0";
        String transmigration = "0";
        String vipLevel = "0";
        if(roleinfo.get("serverId")==null){
            CYJHBaseCore.sendLog("serverid为空");
        }else{
            serverId= roleinfo.get("serverId");
        }
        if(roleinfo.get("serverName")==null){
            CYJHBaseCore.sendLog("serverName为空");
        }else{
            serverName= roleinfo.get("serverName");
        }
        if(roleinfo.get("roleId")==null){
            CYJHBaseCore.sendLog("roleId为空");
        }else{
            roleId= roleinfo.get("roleId");
        }
        if(roleinfo.get("roleName")==null){
            CYJHBaseCore.sendLog("roleName为空");
        }else{
            roleName= roleinfo.get("roleName");
        }
        if(roleinfo.get("roleLevel")==null){
            CYJHBaseCore.sendLog("roleLevel为空");
        }else{
            roleLevel= roleinfo.get("roleLevel");
        }
        if(roleinfo.get("roleCTime")==null){
            CYJHBaseCore.sendLog("roleCTime为空");
        }else{
            cTime= roleinfo.get("roleCTime");
        }
        if(roleinfo.get("roleLevelMTime")==null){
            CYJHBaseCore.sendLog("roleLevelMTime为空");
        }else{
            mTime= roleinfo.get("roleLevelMTime");
        }
        if(roleinfo.get("transmigration")==null){
            CYJHBaseCore.sendLog("transmigration为空");
        }else{
            transmigration= roleinfo.get("transmigration");
        }
        if(roleinfo.get("vip")==null){
            CYJHBaseCore.sendLog("vip为空");
        }else{
            vipLevel= roleinfo.get("vip");
        }

        init.setServerId(serverId);
        init.setServerName(serverName);
        init.setRoleId(roleId);
        init.setRoleName(roleName);
        init.setRoleLevel(roleLevel);
        init.setReincarnation(transmigration);
        init.setVipLevel(vipLevel);
        init.setcTime(cTime);
        init.setmTime(mTime);
        init.setRoleLevel(roleLevel);
                // The same logged-out rule as sendInfoAboutGame: a uid of "0" or "" skips the
                // report.
                if ("0".equals(CYJHUserInfo.ChenYouUid) || "".equals(CYJHUserInfo.ChenYouUid)) {
                return;
            }
            platformPlay.sendGameReportInfo(roleinfo,roleLevelUpType);
    }

    /**
     * 获取平台配置项和检验包信息
     */
    public void getUpdateRequest(final int logintype) {
        // logintype 1 means login, and any other value means account switch. It chooses which
        // listener method gets each failure and is passed through to loginPaltform.
        requestManager.initUpdateRequst(context, init, new CYJHRequestCallBack() {
            @Override
            public void onRequestSuccess(final String response, String rid, final String key) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    // The default -99999 makes a missing code count as failure.
                    if(1==json.optInt("code",-99999)){
                        CYJHBaseCore.sendLog("登陆前参数验证正确");
                        String data = json.optString("data","");
                        // A code of 1 with empty data skips every dialog and goes straight to
                        // loginPaltform.
                        if(data != null && !TextUtils.isEmpty(data)) {
                            final String decrypt = CYJHAesUtilsTool.decrypt(key, data);
                            JSONObject json_obj = new JSONObject(decrypt);
                            final String updateUrl = json_obj.optString("update_url","");
                            String updateMsg = json_obj.optString("update_msg","");
                            // With force 0 an optional dialog appears, and its first button
                            // continues the login. With 1 the dialog offers download only, and
                            // with 2 its only button does nothing, so those two never continue the
                            // login. Any other value, for example 3, logs in at once. A missing
                            // force reads as 0.
                            int force = json_obj.optInt("force",0);
                            if(0 == force){
                                sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                    @Override
                                    public void onCallback(int pMsgType, Bundle resultData) {
                                        // Code 2 is the second label, 下载. Opening the link does
                                        // not continue the login, and the game hears nothing
                                        // unless startActivity throws.
                                        if (pMsgType == 2) {  //下载
                                            try{
                                                if (updateUrl == null || TextUtils.isEmpty(updateUrl)) {
                                                    Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Uri uri = Uri.parse(updateUrl);// url为你要链接的地址
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    context.startActivity(intent);
                                                }
                                            }catch (Exception e){
                                                if (logintype == 1) {
                                                    Bundle bundle=new Bundle();
                                                    bundle.putString("errorMessage", "登录失败");
                                                    CYJHSdkPlatform.initListener.LoginCallback(-1,bundle);
                                                } else {
                                                    Bundle bundle=new Bundle();
                                                    bundle.putString("errorMessage", "切换账号失败");
                                                    CYJHSdkPlatform.initListener.ChangeAccountCallback(-1,bundle);
                                                }
                                            }
                                        }  else if(pMsgType == 1){               //继续登录
                                            // Code 1, the 关闭 button, continues the login with the
                                            // same logintype.
                                            loginPaltform(logintype);
                                        }
                                    }
                                }, 2, updateMsg, "关闭", "下载", "", true,false, true);
                                if (!sdkDialog.isShowing()) {
                                    sdkDialog.show();
                                }
                            }else if (1 == force){
                                CYJHDialogCommon common = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                    @Override
                                    public void onCallback(int pMsgType, Bundle resultData) {
                                        // Only code 3, the single 下载 button, is handled. No path
                                        // from this dialog calls loginPaltform or any game
                                        // callback.
                                        if(pMsgType == 3){                   //更新
                                            if (updateUrl == null || TextUtils.isEmpty(updateUrl)) {
                                                Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
                                            }else {
                                                Uri uri = Uri.parse(updateUrl);// url为你要链接的地址
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                }, 1, updateMsg,"","","下载", true, false, false);
                                if (!common.isShowing()) {
                                    common.show();
                                }
                            }else if (2 == force){
                                // The handler is empty, so closing this dialog ends the flow and
                                // the game gets no callback.
                                CYJHDialogCommon common = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                    @Override
                                    public void onCallback(int pMsgType, Bundle resultData) {
                                    }
                                }, 1, updateMsg,"","", "关闭", false,false, true);
                                if (!common.isShowing()) {
                                    common.show();
                                }
                            }else{
                                loginPaltform(logintype);
                            }
                        }else{
                            loginPaltform(logintype);
                        }
                    }else{
                        // Any code other than 1 is reported as failure, worded for login or
                        // account switch by logintype.
                        Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
                        if (logintype == 1) {

                            Bundle bundle=new Bundle();
                            bundle.putString("errorMessage", "登录失败");
                            CYJHSdkPlatform.initListener.LoginCallback(-1,bundle);
                        } else {
                            Bundle bundle=new Bundle();
                            bundle.putString("errorMessage", "切换账号失败");
                            CYJHSdkPlatform.initListener.ChangeAccountCallback(-1,bundle);
                        }
                    }
                } catch (Exception e) {
                    // Covers decrypt and JSON failures, including a malformed decrypted payload.
                    Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                    if (logintype == 1) {
                        Bundle bundle=new Bundle();
                        bundle.putString("errorMessage", "登录失败");
                        CYJHSdkPlatform.initListener.LoginCallback(-1,bundle);
                    } else {
                        Bundle bundle=new Bundle();
                        bundle.putString("errorMessage", "切换账号失败");
                        CYJHSdkPlatform.initListener.ChangeAccountCallback(-1,bundle);
                    }
                }

            }

            @Override
            public void onRequestError(String error) {
                Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                if (logintype == 1) {

                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", "登录失败");
                    CYJHSdkPlatform.initListener.LoginCallback(-1,bundle);
                } else {
                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", "切换账号失败");
                    CYJHSdkPlatform.initListener.ChangeAccountCallback(-1,bundle);
                }
            }

            @Override
            public void onRequestTimeout(String error) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
                if (logintype == 1) {
                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", "登录失败");
                    CYJHSdkPlatform.initListener.LoginCallback(-1,bundle);
                } else {
                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", "切换账号失败");
                    CYJHSdkPlatform.initListener.ChangeAccountCallback(-1,bundle);
                }            }
        });
    }


    @Override
    public void loginOut(Context context) {
        CYJHBaseCore.sendLog( "注销账号");
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";
        initListener.LoginOutCallback(0, new Bundle());
    }

    @Override
    public void tgreleaseResource(Context context) {
        CYJHBaseCore.sendLog( "CP自己游戏界面退出成功");
        CYJHUserInfo.ChenYouUid = "";
        // Clears the same fields as loginOut but sends no callback to the game.
        CYJHUserInfo.ChenYouSsion = "";//CP自己游戏界面退出成功，清除游戏里面的Uid和ssion，必须要的
    }

    /**
     * 处理登陆请求的返回结果
     * @param type 1为登陆，其他为切换账号
     */
    protected void loginGetCallBack(String response, final int type, String rid, String key) {

        // The subclass passes the channel's login reply here together with the request id and key.
        // type selects the listener method, where 1 is login.
        JSONObject json;
        try {
            json = new JSONObject(response);

            // The default -1111 makes a missing code fall to the 登陆异常 branch.
            int code = json.optInt("code", -1111);
            if (1 == code) {
                String data = json.optString("data", "");

                String decrypt = CYJHAesUtilsTool.decrypt(key, data);
                JSONObject json_obj = new JSONObject(decrypt);

                // get throws when _rid is absent, which sends control to the catch with the 异常
                // message.
                final Object _rid = json_obj.get("_rid");
                if (rid.equals(_rid)) {
                    String player_uid = json_obj.optString("player_uid", "");
                    // An empty player_uid is an error. The stored uid stays as login or
                    // changeAccount left it, "".
                    if("".equals(player_uid)||TextUtils.isEmpty(player_uid)){
                        if (type == 1) {

                            Toast.makeText(context, "登录错误", Toast.LENGTH_SHORT).show();
                            CYJHBaseCore.sendLog( "登录错误");
                            Bundle bundle=new Bundle();
                            bundle.putString("errorMessage", "登录错误");
                            initListener.LoginCallback(-1,bundle);
                        } else {
                            Toast.makeText(context, "切换账号错误", Toast.LENGTH_SHORT).show();
                            CYJHBaseCore.sendLog( "切换账号错误");
                            Bundle bundle=new Bundle();
                            bundle.putString("errorMessage", "切换账号错误");
                            initListener.ChangeAccountCallback(-1,bundle);
                        }
                        return;
                    }
                    // Uid and session are stored before success is reported, even when a dialog
                    // below delays it. Pay and role reports therefore work once the game handles
                    // the callback.
                    CYJHUserInfo.ChenYouUid = json_obj.optString("player_uid", "");
                    CYJHUserInfo.ChenYouSsion = json_obj.optString("session", "");
                    final Bundle mBundle = new Bundle();
                    mBundle.putString("ChenYouPlatformUid", json_obj.optString("player_uid", ""));
                    mBundle.putString("ChenYouPlatformSession", json_obj.optString("session", ""));
                    mBundle.putString("ChenYouPlatformExt", json_obj.optString("ext", ""));
                    mBundle.putString("ChenYouYouChannel", init.getChenYouChannel());
                    // actionType 0 shows a notice whose single 知道了 button (code 3) reports
                    // success. With 1, 关闭 (code 1) reports success and 详情 (code 2) opens
                    // updateUrl. A missing value reads as -1 and reports success at once.
                    int updateAppType = json_obj.optInt("actionType",-1);
                    String updateMsg = json_obj.optString("updateMsg","");
                    if (updateAppType == 0){
                        CYJHDialogCommon common = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                            @Override
                            public void onCallback(int pMsgType, Bundle resultData) {
                                 if(pMsgType==3){//继续登录
                                    if (type == 1) {
                                        initListener.LoginCallback(0,mBundle);
                                    } else {
                                        initListener.ChangeAccountCallback(0,mBundle);
                                    }
                                }
                            }
                        }, 1, updateMsg,"","", "知道了", false, false, true);
                        if (!common.isShowing()) {
                            common.show();
                        }
                    }else if (1 == updateAppType){
                        final String updateUrl = json_obj.optString("updateUrl","");
                        CYJHDialogCommon common = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                            @Override
                            public void onCallback(int pMsgType, Bundle resultData) {
                                if (pMsgType == 2) {  //详情
                                    if (updateUrl == null || TextUtils.isEmpty(updateUrl)) {
                                        Toast.makeText(context, "详情地址有误", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Uri uri = Uri.parse(updateUrl);// url为你要链接的地址
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(intent);
                                    }
                                }  else if(pMsgType == 1){               //继续登录
                                    if (type == 1) {
                                        initListener.LoginCallback(0,mBundle);
                                    } else {
                                        initListener.ChangeAccountCallback(0,mBundle);
                                    }
                                }
                            }
                        }, 1, updateMsg,"关闭","详情", "", true, false, true);
                        if (!common.isShowing()) {
                            common.show();
                        }
                    }else {
                        if (type == 1) {
                            initListener.LoginCallback(0,mBundle);
                        } else {
                            initListener.ChangeAccountCallback(0,mBundle);
                        }
                    }
                } else {
                    // The reply is parsed again only to read msg. In the login branch getString
                    // throws when msg is missing, which leads to the catch and its 登陆异常 message.
                    JSONObject errorJson = new JSONObject(response);

                    if (type == 1) {

                        Toast.makeText(context, errorJson.getString("msg"), Toast.LENGTH_SHORT).show();
                        CYJHBaseCore.sendLog( "登陆失败"+errorJson.optString("msg"));
                        Bundle bundle=new Bundle();
                        bundle.putString("errorMessage", "登陆失败"+errorJson.optString("msg"));
                        initListener.LoginCallback(-1,bundle);
                    } else {
                        Toast.makeText(context, "切换账号失败", Toast.LENGTH_SHORT).show();
                        CYJHBaseCore.sendLog( "切换账号失败"+errorJson.optString("msg"));
                        Bundle bundle=new Bundle();
                        bundle.putString("errorMessage", "切换账号失败"+errorJson.optString("msg"));
                        initListener.ChangeAccountCallback(-1,bundle);
                    }
                }
            } else {
                if (type == 1) {

                    Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                    CYJHBaseCore.sendLog( "登陆异常");
                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", "登陆异常");
                    initListener.LoginCallback(-1,bundle);
                } else {
                    CYJHBaseCore.sendLog( "切换账号异常");
                    Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
                    Bundle bundle=new Bundle();
                    bundle.putString("errorMessage", "切换账号");
                    initListener.ChangeAccountCallback(-1,bundle);
                }
            }
        } catch (Exception e) {
            if (type == 1) {

                Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                CYJHBaseCore.sendLog( "登陆异常");
                Bundle bundle=new Bundle();
                bundle.putString("errorMessage", "登陆异常");
                initListener.LoginCallback(-1,bundle);
            } else {
                CYJHBaseCore.sendLog( "切换账号异常");
                Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
                Bundle bundle=new Bundle();
                bundle.putString("errorMessage", "切换账号");
                initListener.ChangeAccountCallback(-1,bundle);
            }
        }
    }

    /**
     * 激活初始化
     */
    private void initSendRequest() {
        // This class starts activation only from initGetOaid. A timeout or network error only
        // shows a toast and nothing retries, so login stays blocked for this instance.
        requestManager.initActiveRequst(context, init, new CYJHRequestCallBack() {
            @Override
            public void onRequestTimeout(String error) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(String response, String rid, String key) {
                JSONObject json;

                try {
                    json = new JSONObject(response);
                    int code = json.optInt("code", -99999);
                    // Activation succeeds only when code is 1, data is non-empty, decryption works
                    // and _rid matches. The other outcomes leave isInitSuccess false, and code not
                    // 1 or empty data even skip the toast.
                    if (1 == code) {
                        String data = json.optString("data");
                        if(data != null && !TextUtils.isEmpty(data)) {
                            String decrypt = null;
                            try {
                                decrypt = CYJHAesUtilsTool.decrypt(key, data);
                                JSONObject json_obj = new JSONObject(decrypt);

                                final Object _rid = json_obj.get("_rid");
                                if (rid.equals(_rid)) {
                                    CYJHBaseCore.sendLog( "激活初始化参数验证正确");
                                    // The token is stored before the gate opens.
                                    CYJHUserInfo.ChenYouToken = json_obj.optString("token", "");
                                    isInitSuccess=true;
                                    // isFirst defaults to false and is set to true only after the
                                    // icon upload succeeds. A failed upload is therefore tried
                                    // again on the next successful activation.
                                    boolean isFirst = (Boolean) CYNoticeSPTools.get(context, "isFirst", false);
                                    if (!isFirst) {
                                        requestManager.iconUpload(init, new CYJHRequestCallBack() {
                                            @Override
                                            public void onRequestSuccess(String response, String rid, String key) {
                                                CYNoticeSPTools.put(context, "isFirst", true);
                                            }

                                            @Override
                                            public void onRequestError(String error) {

                                            }

                                            @Override
                                            public void onRequestTimeout(String error) {

                                            }
                                        }, CYJHToolClass.getIconbitMap(context, context.getPackageName()));
                                    }
                                }else{
                                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A bad decrypted payload is only printed: no toast, and
                                // isInitSuccess stays false.
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
            @Override
            public void onRequestError(String error) {
                Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void RequestPermissions( final CYJHPermissionModel model , final CYJHSdkCallBackResultListener inBackResultListener) {
        // Uses the static context as the Activity and passes the result code and bundle to the
        // caller's listener unchanged.
        CYJHInitManager.getInstance().checkPermission(model,(Activity)context,new CYJHSdkCallBackResultListener(){
            @Override
            public void onCallback(int pMsgType, Bundle resultData) {
                inBackResultListener.onCallback(pMsgType,resultData);
            }
        });
    }

    /**
     * Public, so a direct call skips the isGetOAidSuccess guard. The oaid may be "" when the
     * timeout got here first.
     */
    public void initGetOaid(String oaid) {
        CYJHUserInfo.ChenYouOAID =oaid;
        // A check that throws counts as granted.
        int checkPermissionResult=PackageManager.PERMISSION_GRANTED;

        try {
            checkPermissionResult=  ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        }catch (Exception e){
            e.printStackTrace();
        }

        // When the permission is granted, activation starts at once.
        if(checkPermissionResult==PackageManager.PERMISSION_GRANTED){             //0表示有权限
            initSendRequest();
        }else{
            // 请求硬件设备权限
            CYJHPermissionModel model=new CYJHPermissionModel();
            model.setPermissions(android.Manifest.permission.READ_PHONE_STATE);
            model.setPermissionsName("设备信息");
            CYJHInitManager.getInstance().checkPermission(model,(Activity)context,new CYJHSdkCallBackResultListener(){
                @Override
                public void onCallback(int pMsgType, Bundle resultData) {
                    // Only result code 0 starts activation. Any other code leaves isInitSuccess
                    // false, so login and changeAccount keep answering -1.
                    if(pMsgType==0){
                        initSendRequest();
                    }
                }
            });
        }


    }

    /**
     * 子平台登陆,sdk接口
     */
    protected abstract void loginPaltform(int loginType);
    /**
     * 子平台初始化,sdk接口
     */
    protected abstract void initPaltform(CYJHPlatFormCallBackListener inListener,boolean exit);

    /**
     * 子平台支付,sdk接口
     */
    protected abstract void payPaltform(RequestParams requestParams,Context activity, HashMap<String,String> PayInfo,JSONObject json);
    /**
     *子平台拓展支付参数，sdk接口
     */
    protected abstract void setPayExtraString(Context activity,HashMap<String,String> PayInfo);

    /**
     * Holds the controller from onReadyAd until onCloseAd clears it. There is one field per
     * instance, so a second ad that becomes ready replaces it.
     */
    private NGAVideoController mController;

    /**
    *CP自已传进来广告ID，以及请求广告接口
     */

    @Override
    public void playerVideo(HashMap<String, String> params, String adUnitId,CYJHOnAdNativeListener onAdNativeListener) {
        // Maps each ad SDK event to the game listener, tagged with adUnitId. onRequestAd is only
        // logged.
        NGAVideoListener listener = new NGAVideoListener() {

            // 广告展示的时候调用
            @Override
            public void onShowAd() {
                onAdNativeListener.onAdShow(adUnitId,new Bundle());
                CYJHBaseCore.sendLog("Callback --> onAdShow");
            }

            // 广告点击的时候调用
            @Override
            public void onClickAd() {
                onAdNativeListener.onAdVideoBarClick(adUnitId,new Bundle());
                CYJHBaseCore.sendLog("Callback --> onClickAd");
            }

            // 广告关闭的时候调用
            @Override
            public void onCloseAd() {
                // Cleared before the game is told, so the field is null once the game's close
                // handler runs.
                mController = null;
                onAdNativeListener.onAdClose(adUnitId,new Bundle());
                CYJHBaseCore.sendLog("Callback --> onCloseAd");
            }

            // 广告请求出错时调用
            @Override
            public void onErrorAd(int code, String errorMsg) {
                  Bundle bundle=new Bundle();
                  bundle.putInt("errorCode",code);
                  bundle.putString("errorMsg",errorMsg);
                  onAdNativeListener.onVideoError(adUnitId,bundle);
                CYJHBaseCore.sendLog("Callback --> onErrorAd+  code: "+code+"  errorMsg:   "+errorMsg);
            }

            // 开始请求广告时调用
            @Override
            public void onRequestAd() {
                CYJHBaseCore.sendLog("Callback --> onRequestAd");
            }

            // 广告准备好的时候调用
            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                mController = (NGAVideoController)controller;
                // The ad is shown as soon as it is ready, so onAdWillLoad reaches the game after
                // showAd has already been called.
                mController.showAd();                                 //返回之后及时调用展示
                onAdNativeListener.onAdWillLoad(adUnitId,new Bundle());
                CYJHBaseCore.sendLog("Callback --> onReadyAd");
            }

            // 广告播放完成时调用
            @Override
            public void onCompletedAd(){
                Bundle bundle=new Bundle();
                // Playback completion is the point where the game is told the reward has arrived,
                // with an empty bundle.
                onAdNativeListener.onRewardArrived(adUnitId,bundle);
                CYJHBaseCore.sendLog("Callback --> onCompletedAd");
            }
        };
        // Reads the same property and default as initSdk, so the load uses the app id that init
        // was given.
        String configId= CYJHToolClass.readPropertites(context,"ChenyouJHPlatformConfigPro").getProperty("TTAdConfigAppId", "");
        // The load does not wait for the init callback. The init in initSuccess starts only after
        // its two-second delay.
        loadAd((Activity) context,configId,adUnitId,listener);

    }

    public void loadAd(Activity activity, String appId, String adUnitId, NGAVideoListener listener) {
        NGAVideoProperties prop = new NGAVideoProperties(
                activity,
                appId,
                adUnitId
        );
        // The listener is attached before loadAd, so the SDK has it from the first event.
        prop.setListener(listener);
        NGASDKFactory.getNGASDK().loadAd(prop);
    }

    private static void initSdk(Activity activity, NGASDK.InitCallback callback) {
        // The app id is read again on each attempt, and a missing property yields "".
        String configid= CYJHToolClass.readPropertites(activity,"ChenyouJHPlatformConfigPro").getProperty("TTAdConfigAppId", "");
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String,Object> configure = new HashMap<>();
        configure.put("appId",configid);
        configure.put("debugMode", false);
        ngasdk.init(activity,configure,callback);
    }


}
