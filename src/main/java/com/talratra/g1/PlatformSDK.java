/*
 * Connects the game's native shell to the CYJHPlatformCore service. Requests from the game (init,
 * login, logout, pay, showAD, subUserInfo) are forwarded to that core. The core's answers come
 * back through two listener objects, which turn them into JSON events for mSdkEventListener: -1
 * for init, 0 for login, 1 for pay and 6 for ads. The isint flag, channel, useInfo and
 * clientParamsDic carry state between these calls, so initSDK must succeed before login, logout or
 * pay do anything. Activity lifecycle calls are passed to the base class and then to the core.
 */
package com.talratra.g1;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHOnAdNativeListener;
import com.teltario.msdk.CYJHPlatformCore;
import com.teltario.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK extends BasePlatformSDK {
    public static final String TAG = "YZFSDK";
    /**
     * Set to true only by a successful init callback and never reset here. sdkLogin, sdkLogout and
     * the final submit in sdkPay check it and do nothing while it is false.
     */
    public  boolean isint =false;

    /**
     * Set only by a successful login callback. showAD reads it as the channel query value.
     */
    private String channel;

    /**
     * The ordinal of each constant is the "content" number that setStatus sends to the game:
     * can_not_use 0, click 1, showing 2, close 3, drawEnd 4, playEnd 5, clickJump 6, sendReward 7,
     * sendRewardOk 8, err 9. Reordering or inserting constants changes the numbers the game
     * receives.
     */
    enum eAdConst {
        can_not_use,// 不可用
        click,// 广告点击回调
        showing,//广告播放  开始播放or展示才回调
        close,//广告关闭回调
        drawEnd,//广告素材加载完成回调
        playEnd,//视频播放完成回调
        clickJump,//跳过回调
        sendReward,//发放奖励回调
        sendRewardOk,//奖励确认回调
        err//广告err回调
    }

    /**
     * Passed to the core in initSDK. Each account callback is handed on unchanged to the matching
     * handler method of this class.
     */
    CYJHPlatFormCallBackListener onNativeListener = new CYJHPlatFormCallBackListener() {

        @Override
        public void InitCallback(int statusCode, Bundle resultBundle) {

            onInitCallback(statusCode,resultBundle);

        }

        public void ChangeAccountCallback(int statusCode,Bundle resultBundle  ) {
        }

        @Override
        public void LoginCallback(int statusCode, Bundle resultBundle) {
            onLoginCallbackint(statusCode,resultBundle);

        }

        @Override
        public void payCallback(int statusCode, Bundle resultBundle) {

            onPayResult(statusCode,resultBundle);

        }

        @Override
        public void ExitCallback(int statusCode, Bundle resultBundle) {
            onExitCallback(statusCode,resultBundle);

        }

        @Override
        public void LoginOutCallback(int statusCode, Bundle resultBundle) {

            onLoginOutCallback(statusCode,resultBundle);

        }
    };


    private Button login, submit;


    /**
     * 广告接口回调
     */
    CYJHOnAdNativeListener cYJHOnAdNativeListener = new CYJHOnAdNativeListener() {

        // Given to playerVideo in showAD. Each ad callback maps to one eAdConst value. Only error
        // and reward callbacks pass the bundle's errorMsg and errorCode on to setStatus; the
        // others pass null and 0.
        @Override
        public void onAdShow(String postId, Bundle resultBundle) {
            Log.e(TAG, "广告播放回调");
            setStatus(postId, resultBundle, eAdConst.showing.ordinal(), null, 0);
        }

        @Override
        public void onAdVideoBarClick(String postId, Bundle resultBundle) {
            Log.e(TAG, "广告点击回调");
            setStatus(postId, resultBundle, eAdConst.click.ordinal(), null, 0);
        }

        @Override
        public void onAdClose(String postId, Bundle resultBundle) {
            Log.e(TAG, "广告关闭回调");
            setStatus(postId, resultBundle, eAdConst.close.ordinal(), null, 0);

        }

        @Override
        public void onVideoComplete(String postId, Bundle resultBundle) {
            Log.e(TAG, "广告播放完成回调");
            setStatus(postId, resultBundle, eAdConst.playEnd.ordinal(), null, 0);
        }

        @Override
        public void onVideoError(String postId, Bundle resultBundle) {
            Log.e(TAG, "广告错误");
            setStatus(postId, resultBundle, eAdConst.err.ordinal(), resultBundle.getString("errorMsg"), resultBundle.getInt("errorCode"));
        }

        @Override
        public void onRewardVerify(String postId, Bundle resultBundle) {
            Log.e(TAG, "奖励确认回调");
            setStatus(postId, resultBundle, eAdConst.sendRewardOk.ordinal(), resultBundle.getString("errorMsg"), resultBundle.getInt("errorCode"));
        }

        @Override
        public void onRewardArrived(String postId, Bundle resultBundle) {
            Log.e(TAG, "这里发放奖励");
            setStatus(postId, resultBundle, eAdConst.sendReward.ordinal(), resultBundle.getString("errorMsg"), resultBundle.getInt("errorCode"));
        }

        @Override
        public void onSkippedVideo(String postId, Bundle resultBundle) {
            Log.e(TAG, "广告跳过回调");
            setStatus(postId, resultBundle, eAdConst.clickJump.ordinal(), null, 0);
        }

        @Override
        public void onAdWillLoad(String postId, Bundle resultBundle) {
            Log.e(TAG, "广告素材加载完成");
            setStatus(postId, resultBundle, eAdConst.drawEnd.ordinal(), null, 0);
        }

    };


    /**
     * Looked up once in the constructor. findViewById returns null if the activity's current
     * content view has no view with this id.
     */
    FrameLayout adContainer;
    /**
     * Starts empty, so each get returns null until subUserInfo replaces the whole map. showAD and
     * onBackPressed read it.
     */
    private HashMap<String, String> useInfo = new HashMap<String, String>();
    /**
     * Created lazily by the first showAD. It maps the adid returned by the ad server to that
     * request's clientParams. It is a ConcurrentHashMap because entries are added from the
     * download thread in showAD.
     */
    private Map<String, String> clientParamsDic;

    public PlatformSDK(MainActivity mContext, EgretNativeAndroid egretNativeAndroid) {
        super(mContext, egretNativeAndroid);

        this.mContext = mContext;


        Log.i(TAG, "yzf sdk init");
        // Runs in the constructor, so the activity must already hold its layout when PlatformSDK
        // is built.
        adContainer = mContext.findViewById(R.id.adContainer);
    }

    @Override
    public void initSDK() {
        // Completes asynchronously. The result arrives through onNativeListener.InitCallback and
        // then onInitCallback.
        CYJHPlatformCore.getInstance().init(mContext, "", onNativeListener);
    }

    protected void onInitCallback(int statusCode, Bundle resultBundle) {
        int errcode = 0;

        // statusCode 0 is success. Any other code leaves isint at its earlier value and reports
        // errcode 1. A failed first init therefore sends {"isOk":false,"errcode":1}, and a success
        // sends {"isOk":true,"errcode":0}.
        if (statusCode == 0) {
            isint = true;
            errcode = 0;

        } else {
            errcode = 1;
        }
        Log.i(TAG, "onLoginResult: " + isint);
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("isOk",isint);

            jsonObject.put("errcode",errcode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The init event id is -1. The payload always has both keys, because put only fails on
        // non-finite numbers or a null key.
        if (mSdkEventListener != null) {
            mSdkEventListener.onSdkEvent(-1, jsonObject);
        }


    }


    /**
     * A successful login sends event 0 with the uid, session, channel and ext strings read from
     * the bundle. A failed one sends event 0 with a null payload, so the game tells the two apart
     * only by whether the object is present.
     */
    protected void onLoginCallbackint(int statusCode, Bundle resultBundle) {

        if (statusCode == 0) {
            String uid = resultBundle.getString("ChenYouPlatformUid");
            String session = resultBundle.getString("ChenYouPlatformSession");
            channel = resultBundle.getString("ChenYouYouChannel");

            String ext = resultBundle.getString("ChenYouPlatformExt");
            JSONObject jsonObject = new JSONObject();
            try {


                jsonObject.put("player_uid", uid);
                jsonObject.put("session", session);
                jsonObject.put("channel", channel);
                jsonObject.put("ext", ext);
            }catch (Exception ex) {
                ex.printStackTrace();
            }



            Log.i(TAG, "登陆成功");
            // Unlike onInitCallback, this does not check whether mSdkEventListener is set.
            mSdkEventListener.onSdkEvent(0, jsonObject);

        } else {
            Log.i(TAG, "登陆失败");
            mSdkEventListener.onSdkEvent(0,null);
        }
    }

    /**
     * Used both for the core's pay callback and for sdkPay's parse failure, which passes -1. Event
     * 1 carries only isOk: true for statusCode 0 and false for anything else.
     */
    public void onPayResult(int statusCode, Bundle resultBundle){
        JSONObject jsonObject = new JSONObject();
        boolean isOk = false;
        if (statusCode == 0) {
            System.out.println("支付成功");
            isOk = true;
        }else{
            System.out.println("支付失败");
            isOk = false;
        }

        try {
            jsonObject.put("isOk",isOk);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        mSdkEventListener.onSdkEvent(1,jsonObject);
    }

    /**
     * A statusCode of 0 ends the game process through CYJHToolClass. Any other code only prints a
     * message, so the game keeps running.
     */
    public void onExitCallback(int statusCode, Bundle resultBundle) {

        if (statusCode == 0) {
            Log.e(TAG, "sdk自身的登出，由SDK主动通知游戏退出");
            CYJHToolClass.exitGameProcess(mContext);
        } else {
            System.out.println("退出失败");
        }
    }

    protected void onLoginOutCallback(int statusCode, Bundle resultBundle) {
        if (statusCode == 0) {
            System.out.println("注销成功");
            // A logout is reported through the native interface name "onSdkLogout", not through
            // mSdkEventListener. Only success is delivered; a failure is just printed.
            mNativeAndroid.callExternalInterface("onSdkLogout", "");

        } else {

            System.out.println("注销失败");
        }
    }

    @Override
    public void sdkLogin() {


        // Before a successful init the request is dropped, and no login event is produced.
        if (isint) {

            CYJHPlatformCore.getInstance().login(mContext);
        }

    }

    @Override
    public void sdkLogout() {

        // The result comes back through LoginOutCallback.
        if (isint) {

            CYJHPlatformCore.getInstance().loginOut(mContext);
        }
    }

    @Override
    public void sdkPay(String data) {

        Log.e(TAG, "sdkPay:" + data);

        // getString throws JSONException when a key is missing, so one absent field aborts the
        // whole payment, which the game hears as a failed one.
        try {
            // The keys the game sends (for example "order_no", "good_dec") are renamed to the keys
            // the core expects in the infos map built below.
            JSONObject jsonObject = new JSONObject(data);

            //服务器ID
            String serverId = jsonObject.getString("serverId");

            //服务器名称
            String serverName = jsonObject.getString("server_name");
            //订单id
            String order_id = jsonObject.getString("order_no");
            //当前角色id
            String role_id = jsonObject.getString("role_id");
            //道具id
            String goods_id = jsonObject.getString("good_id");
            //道具名称
            String good_name = jsonObject.getString("good_name");
            //道具描述
            String good_desc = jsonObject.getString("good_dec");
            //数量
            String number = jsonObject.getString("good_num");

            //价格
            String money = jsonObject.getString("money");

            //当前角色名称
            String role_name = jsonObject.getString("role_name");

            //当前角色等级
            String role_level = jsonObject.getString("role_level");

            //当前角色游戏币数量
            String gameNoin = jsonObject.getString("game_coin");
            //扩展参数
            String pext = jsonObject.getString("ext");

            HashMap<String, String> infos = new HashMap<String, String>();

            infos.put("gameOrder", order_id);//自定义订单号
            infos.put("serverId", serverId);
            infos.put("money", money);
            infos.put("goodsId", goods_id);
            infos.put("goodName", good_name);//游戏商品名称
            infos.put("goodDescribe", good_desc);//游戏商品描述
            infos.put("goodsNum", number);//商品数量
            infos.put("roleLevel", role_level);
            infos.put("roleName",role_name);
            infos.put("roleId", role_id);
            infos.put("serverName", serverName);
            // transmigration, partName and notifyUrl are fixed values here and are not read from
            // the game's data.
            infos.put("transmigration", "0");//角色转生等级
            infos.put("partName", "");//服务器区
            infos.put("pext", pext);//cp扩展参数
            infos.put("notifyUrl", "");//后台发货通知url
            infos.put("gameNoin", gameNoin);//用户剩余游戏币
            // Without a successful init, the order map is built but not submitted, and no pay
            // event is sent.
            if (isint) {
                CYJHPlatformCore.getInstance().pay(mContext, infos);
            }
        }
        catch(JSONException e) {
            Log.e(TAG,e.toString());
            // Reuses the normal pay reporting path, so a malformed order reaches the game as event
            // 1 with isOk false.
            onPayResult(-1, new Bundle());
        }

    }

    /**
     * 广告结果回调
     */
    private void setStatus(String postId, Bundle content, int value, String errorMsg, int errorCode) {
        // The content bundle is null-checked here only; the callers in the ad listener always pass
        // the bundle the core supplied.
        JSONObject jsonObject = new JSONObject();
        String ext = "";
        // type becomes 1 only when a bundle is present and errorCode is 0 or below. onAdShow
        // passes 0 and gives type 1. An onVideoError with errorCode 5 gives type 0.
        int type = 0;
        if (null != content) {
            if (null != clientParamsDic) {
                // The stored clientParams is found only when the callback's postId equals the adid
                // key that showAD saved. Otherwise get returns null and ext becomes null.
                ext = clientParamsDic.get(postId);
            }
            if (errorCode <= 0)
                type = 1;

            // value must be a valid eAdConst ordinal, otherwise values()[value] throws. Every
            // caller in this class passes an ordinal() directly.
            Log.e(TAG, "广告信息: " + postId + " | " + eAdConst.values()[value]);
        } else
            Log.e(TAG, postId + "\nxxxxxx 广告异常，没有任何数据" + eAdConst.values()[value]);
        if (null != errorMsg && errorMsg.length() > 0) {
            Log.e(TAG, "广告错误信息:" + errorMsg);
        }
        try {
            jsonObject.put("type",type);
            jsonObject.put("adPostId",postId);
            jsonObject.put("content",value);
            jsonObject.put("ext",ext);
            jsonObject.put("errCode",errorCode);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Ad events use id 6. The payload carries type, adPostId, content (the ordinal), ext and
        // errCode.
        mSdkEventListener.onSdkEvent(6 ,jsonObject);


        // The close callback ends the pairing, so the clientParams for that ad is dropped after
        // its last event has been sent.
        if (value == eAdConst.close.ordinal()) {
            clientParamsDic.remove(postId);
        }
    }

    @Override
    public void showAD(String data) {
        Log.i(TAG,"showAD:" + data);
        try {


            HashMap<String, String> infos = new HashMap<String, String>();

            // The role data subUserInfo stored; each is null before its first call.
            infos.put("serverId", useInfo.get("serverId"));

            // Each role field is null until subUserInfo has run successfully.
            infos.put("roleId", useInfo.get("roleId"));
            infos.put("roleLevel", useInfo.get("roleLevel"));
            infos.put("roleName", useInfo.get("roleName"));
            infos.put("serverName", useInfo.get("serverName"));
            //广告数据 [adPosId]:广告位id [clientParams]:业务自定义透传参数
            JSONObject jsonObject = new JSONObject(data);
            // getString throws JSONException if clientParams or adPosId is missing. The catch at
            // the end only logs, so no ad is requested and no ad event is sent.
            final String clientParams = jsonObject.getString("clientParams");
            if (null == clientParamsDic)
                clientParamsDic = new ConcurrentHashMap<>();
            infos.put("ext", clientParams);

            final String adPosId = jsonObject.getString("adPosId");

            //获取广告请求包
            HashMap<String, String> params = new HashMap<>();
            params.put("app", "YOUR_APP_ID");
            params.put("channel", channel);
            params.put("package", mContext.getPackageName());
            params.put("position", adPosId);
            // HashMap order is unspecified, so the parameters can appear in any order. Each pair
            // is prefixed with "&", giving a query such as
            // "&app=...&channel=...&package=...&position=...". Values are appended without URL
            // encoding, and a null channel is written as the text "null".
            String query = "";
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                query += "&" + key + "=" + value;
            }

            final String url = "https://api.adservice.example/api/ad/getAdinfo?" + query;

            // The request runs off the main thread, because Android does not allow network I/O on
            // the UI thread. infos and clientParams are captured by this Runnable, and the method
            // returns before the download finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = utils.requestURL(url);
                    Log.i(TAG, "Downloading " + url);
                    if (response == null) {
                        Log.e("RequestURL", "Downloading " + url + " FAILED.");
                    } else {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                        // getInteger returns an Integer, which is unboxed here. A response without
                        // a code field therefore throws inside the thread rather than reaching the
                        // check.
                        int code = jsonObject.getInteger("code");
                        // A response whose code is 0 stops here, and no video is requested.
                        if (code == 0) {
                            Log.e("RequestURL", "Downloading " + url + " FAILED.");
                            return;
                        }
                        com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                        String adId = data.get("adid").toString();
                        // The key is stored before playerVideo starts, so the entry exists by the
                        // time the first ad callback reaches setStatus.
                        clientParamsDic.put(adId, clientParams);
                        // All further ad progress for this request arrives through
                        // cYJHOnAdNativeListener.
                        CYJHPlatformCore.getInstance().playerVideo(infos, adId, cYJHOnAdNativeListener);
                    }

                }
            }).start();


        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

    }

    @Override
    public void subUserInfo(String param) {

        Log.e(TAG, "subUserInfo:" + param);
        boolean bInGame = false;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // Any missing role key throws before useInfo is assigned, which leaves the earlier
            // role data in place.
            HashMap<String, String> infos = new HashMap<String, String>();
            infos.put("serverId", jsonObject.getString("server_id"));
            infos.put("serverName", jsonObject.getString("server_name"));
            infos.put("roleId", jsonObject.getString("role_id"));
            infos.put("roleName", jsonObject.getString("role_name"));
            infos.put("roleLevel", jsonObject.getString("role_level"));
            infos.put("transmigration", "0");//角色转生等级
            infos.put("roleCTime", jsonObject.getString("role_cTime"));
            infos.put("roleLevelMTime",jsonObject.getString("role_mTime"));
            infos.put("vip","0");
            infos.put("partName", "");
            // useInfo is replaced even if reading bInGame or scene below then fails. In that case
            // later ads and exits use the new role data, but nothing is sent to the core.
            useInfo = infos;

             bInGame = jsonObject.getBoolean("bInGame");
            String type = jsonObject.getString("scene");
            // bInGame false sends the scene through sendInfoAboutGame. bInGame true uses
            // sendInfoInGame with a fixed third argument of 1.
            if (!bInGame) {
                CYJHPlatformCore.getInstance().sendInfoAboutGame(type, infos);
            } else {
                CYJHPlatformCore.getInstance().sendInfoInGame(type, infos, 1);

            }
        }
        catch(JSONException e) {
            Log.e(TAG,e.toString());
        }

    }

    @Override
    public void finish() {
    }


    /**
     * This and the lifecycle overrides below all call the base class first and then forward the
     * same call to the core.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart-------------------->>>>");
        CYJHPlatformCore.getInstance().onStart();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        CYJHPlatformCore.getInstance().onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, "返回键调用exitGame");
        // Passes the latest role data, which is empty before subUserInfo. The core's answer comes
        // back through ExitCallback and onExitCallback, which may end the process.
        CYJHPlatformCore.getInstance().exitGame(useInfo, mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume-------------------->>>>");
        CYJHPlatformCore.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        CYJHPlatformCore.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        CYJHPlatformCore.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CYJHPlatformCore.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results that the core or its pages may be waiting for.
        CYJHPlatformCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CYJHPlatformCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CYJHPlatformCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CYJHPlatformCore.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results after the base class has handled them.
        CYJHPlatformCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
