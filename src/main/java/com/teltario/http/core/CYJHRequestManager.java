/*
 * Builds, encrypts and posts the SDK's server calls: activation, forced-update check, entering a
 * game, role creation, event reports, login verification, order creation and icon upload. Each of
 * those eight request methods collects device details from one CYJHOutilInfoTools instance, config
 * values from a CYJHConfigBean and session values from static CYJHUserInfo fields into a
 * JSONObject. It encrypts that JSON with a fresh random AES key, encrypts the AES key with an RSA
 * public key read from a properties file, and posts the results with the game id. sendPostRequest
 * passes the post to CYJHAppHttpClient with a main-looper Handler, so the caller's
 * CYJHRequestCallBack runs on the main thread and gets the raw response plus the two keys made for
 * that request. URLs are the bean's domain plus a fixed path, rewritten by changeUrlToDebug when
 * the bean's test flag is 1.
 */
package com.teltario.http.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.teltario.http.RequestParams;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHAesUtilsTool;
import com.teltario.toolspublic.CYJHMd5Tool;
import com.teltario.toolspublic.CYJHOutilInfoTools;
import com.teltario.toolspublic.CYJHRSAUtils3;
import com.teltario.toolspublic.CYJHToolClass;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is tied to the Context given at construction, and every request method reads device
 * data, the package name and the properties file through that stored Context, not through the
 * Context argument some methods take.
 */
public class CYJHRequestManager {
    /**
     * Target URL that sendErrorLog hands to senderrorhttp; it starts as an empty string.
     */
    private String mSecondUrlStat = "";
    private String contentString = "";
    private Context mContext;
    private CYJHOutilInfoTools anInfo;

    /**
     * Keeps the Context for the object's whole lifetime and builds one device-info helper from it,
     * so every request reads its device fields through the same helper instance.
     */
    public CYJHRequestManager(Context context) {
        mContext = context;
        anInfo = new CYJHOutilInfoTools(context); // 设备信息
    }


    /**
     * 激活请求
     ***/
    public void initActiveRequst(Context cxt, CYJHConfigBean bean, CYJHRequestCallBack callback) {
        // After the JSON is built, this holder gets three fields: _k (encrypted AES key), _d
        // (encrypted JSON) and _m (plain game id).
        RequestParams params = new RequestParams();
        //接口数据需要的数据包装成json加密传输
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        // key is the AES key for this one request; it encrypts the JSON and is itself sent
        // RSA-encrypted in _k. Both random keys are made anew on every call.
        String key = CYJHAesUtilsTool.getRandomKey();
        // The millisecond clock value is cut to its first 10 digits: 1234567890123 becomes
        // "1234567890", the time in whole seconds. This assumes the millisecond count has exactly
        // 13 digits.
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        // All puts share one try block, so a JSONException stops filling at that point and the
        // partial object is still logged, encrypted and sent. Android's JSONObject.put with a null
        // value removes the key, so any getter or map lookup that returns null leaves that field
        // out.
        try {
            infoJson.put("device", anInfo.getAndroidId());
            //渠道id
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            // Sent as an int of seconds. This parse works while the 10-digit value stays at or
            // below 2147483647.
            infoJson.put("time", Integer.parseInt(time));
            //应用id
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", bean.getChenYouGameVersion());
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            // uniqueid is the MD5 of the Android id with the MAC address text appended directly,
            // with no separator. The same device therefore gives the same value on every request.
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("uniquead", bean.getUniqueid());
            infoJson.put("_rid", md5Key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the JSON in plain text before it is encrypted.
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);

        // The AES key is encrypted with the public key read from the "publick_key" property. If
        // the property is absent, an empty string is passed as the key. Only the holder of the
        // matching RSA private key can recover the AES key and then read _d.
        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        // Must use the same key that was RSA-encrypted into _k just above, or the receiver cannot
        // decrypt the body.
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        // The game id goes out unencrypted next to the two encrypted fields.
        params.put("_m", bean.getChenYouGameId());

        CYJHBaseCore.sendLog("更新网络请求接口签名方式");

        CYJHBaseCore.sendLog("激活接口参数：" + params);
        // When getIsTest() is 1, the URL goes through changeUrlToDebug first; any other value
        // uses the URL as given.
        if (1 == bean.getIsTest()) {
            // In test mode, prints the URL to standard output before it is rewritten.
            System.out.println(bean.getDomainName() + "/android/usdk/active");
            // Both branches pass md5Key and key along, so the callback gets the exact pair made at
            // the top of this method.
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/active"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/active", params, callback, md5Key, key);
        }
    }

    /**
     * 强更请求
     **/
    public void initUpdateRequst(Context cxt, CYJHConfigBean bean, CYJHRequestCallBack callback) {
        // Sends the same payload as the activation request plus the session token, posted to the
        // update path.
        RequestParams params = new RequestParams();
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("time", Integer.parseInt(time));
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", bean.getChenYouGameVersion());
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("uniquead", bean.getUniqueid());
            infoJson.put("_rid", md5Key);
            // The token is read from a static field at call time. If it is still null, put drops
            // the key and the body carries no token.
            infoJson.put("token", CYJHUserInfo.ChenYouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);

        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        params.put("_m", bean.getChenYouGameId());

        CYJHBaseCore.sendLog("强更接口参数：" + params);
        // The update path follows the same test-flag rewrite rule as activation.
        if (1 == bean.getIsTest()) {
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/update"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/update", params, callback, md5Key, key);
        }
    }

    /**
     * 进入游戏界面请求
     **/
    public void enterGameViewRequst(Context cxt, HashMap<String, String> map, CYJHConfigBean bean, CYJHRequestCallBack callback) {
        // Adds the player, session and role data from the map to the common device and config
        // fields.
        RequestParams params = new RequestParams();
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("time", Integer.parseInt(time));
            infoJson.put("ret_type", 0);
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            // Map keys are read as given. A missing key returns null, and Android's JSONObject
            // then leaves that field out instead of storing null.
            infoJson.put("server_id", map.get("serverId"));
            infoJson.put("server_name", map.get("serverName"));
            infoJson.put("role_id", map.get("roleId"));
            infoJson.put("role_name", map.get("roleName"));
            // The map key "partName" is sent under the JSON name "party".
            infoJson.put("party", map.get("partName"));
            infoJson.put("vip", map.get("vip"));
            // The four role numbers are converted with Integer.parseInt, so roleLevel, roleCTime,
            // roleLevelMTime and transmigration must each be present and hold decimal integers.
            // "12" becomes 12, while null or "12.0" throws NumberFormatException out of the
            // method.
            infoJson.put("role_level", Integer.parseInt(map.get("roleLevel")));
            infoJson.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
            infoJson.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
            infoJson.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("uniquead", bean.getUniqueid());
            infoJson.put("_rid", md5Key);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);

        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        params.put("_m", bean.getChenYouGameId());

        CYJHBaseCore.sendLog("进入游戏界面接口参数：" + params);
        if (1 == bean.getIsTest()) {
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/enterGame"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/enterGame", params, callback, md5Key, key);
        }
    }

    /**
     * 创角请求
     **/
    public void createRoleRequst(Context cxt, HashMap<String, String> map, CYJHConfigBean bean, CYJHRequestCallBack callback) {
        // Builds the same set of fields as enterGameViewRequst, in a different put order, which
        // JSONObject does not keep anyway. Only the path and log label differ.
        RequestParams params = new RequestParams();
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("time", Integer.parseInt(time));
            infoJson.put("ret_type", 0);
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            infoJson.put("server_id", map.get("serverId"));
            infoJson.put("server_name", map.get("serverName"));
            infoJson.put("role_id", map.get("roleId"));
            infoJson.put("role_name", map.get("roleName"));
            infoJson.put("party", map.get("partName"));
            infoJson.put("vip", map.get("vip"));
            // The same parseInt rule applies: each of these four map entries must be a decimal
            // integer, or the method throws before posting.
            infoJson.put("role_level", Integer.parseInt(map.get("roleLevel")));
            infoJson.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
            infoJson.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
            infoJson.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("uniquead", bean.getUniqueid());
            infoJson.put("_rid", md5Key);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);

        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        params.put("_m", bean.getChenYouGameId());

        CYJHBaseCore.sendLog("创建角色接口参数：" + params);
        if (1 == bean.getIsTest()) {
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/createRole"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/createRole", params, callback, md5Key, key);
        }
    }

    /**
     * 数据上报
     **/
    public void gameReportRequst(int type, Context cxt, HashMap<String, String> map, CYJHConfigBean bean, CYJHRequestCallBack callback) {
        // Builds the role-request payload plus one extra "action" field carrying the caller's
        // type.
        RequestParams params = new RequestParams();
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("time", Integer.parseInt(time));
            infoJson.put("ret_type", 0);
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            infoJson.put("server_id", map.get("serverId"));
            infoJson.put("server_name", map.get("serverName"));
            infoJson.put("role_id", map.get("roleId"));
            infoJson.put("role_name", map.get("roleName"));
            infoJson.put("party", map.get("partName"));
            infoJson.put("vip", map.get("vip"));
            // A non-numeric level or timestamp here throws NumberFormatException, so no report is
            // sent.
            infoJson.put("role_level", Integer.parseInt(map.get("roleLevel")));
            infoJson.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
            infoJson.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
            infoJson.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
            // The int type is stored unchanged as "action"; this method adds no mapping or range
            // check.
            infoJson.put("action", type);
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("uniquead", bean.getUniqueid());
            infoJson.put("_rid", md5Key);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);

        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        params.put("_m", bean.getChenYouGameId());

        CYJHBaseCore.sendLog("数据上报接口参数：" + params);
        if (1 == bean.getIsTest()) {
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/gameReport"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/gameReport", params, callback, md5Key, key);
        }
    }

    /**
     * 平台登陆验证
     **/
    public void loginPlatformRequst(String extData, CYJHRequestCallBack callback, CYJHConfigBean bean) {
        // Login verification sends device, config and game version data but no player or role
        // fields, and adds the caller's extra data.
        RequestParams params = new RequestParams();
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("time", Integer.parseInt(time));
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", bean.getChenYouGameVersion());
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("uniquead", bean.getUniqueid());
            //渠道值
            try {
                // The text is URL-encoded before being placed in the JSON. For example, "a b&c"
                // becomes "a+b%26c", and this encoded form is what gets encrypted.
                String myext = URLEncoder.encode(extData, "UTF-8");
                infoJson.put("ext_data", myext);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            infoJson.put("_rid", md5Key);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        params.put("_m", bean.getChenYouGameId());

        CYJHBaseCore.sendLog("登陆验证接口参数：" + params);
        if (1 == bean.getIsTest()) {
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/login"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/login", params, callback, md5Key, key);
        }
    }


    /**
     * 支付下单
     **/
    public void payPlatformRequst(CYJHConfigBean bean, HashMap<String, String> map, CYJHRequestCallBack callback) {
        // Order creation adds amount, product, role and callback fields taken from the caller's
        // map.
        RequestParams params = new RequestParams();
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("time", Integer.parseInt(time));
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", bean.getChenYouGameVersion());
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            // money must be a whole-number string, and it is multiplied by 100: "6" gives 600.
            // "6.5" throws NumberFormatException. Values above 21474836 make the product go past
            // the int range and wrap.
            infoJson.put("amount", Integer.parseInt(map.get("money")) * 100);
            infoJson.put("product_id", map.get("goodsId"));
            infoJson.put("product_name", map.get("goodName"));
            infoJson.put("product_des", map.get("goodDescribe"));
            infoJson.put("server_id", map.get("serverId"));
            infoJson.put("server_name", map.get("serverName"));
            infoJson.put("role_id", map.get("roleId"));
            infoJson.put("role_name", map.get("roleName"));
            infoJson.put("party", map.get("partName"));
            // Vip is read from "vipLevel" here, not from the "vip" key the role requests use.
            // role_level is sent as the raw string, with no parse.
            infoJson.put("vip", map.get("vipLevel"));
            infoJson.put("role_level", map.get("roleLevel"));
            infoJson.put("cp_order_no", map.get("gameOrder"));
            // pay_type is always sent empty from this method.
            infoJson.put("pay_type", "");
            // The map key is read under the name "gameNoin" as written, so callers must use that
            // exact key.
            infoJson.put("game_coin", map.get("gameNoin"));
            infoJson.put("game_callback", map.get("notifyUrl"));
            infoJson.put("cp_ext", map.get("pext"));
            // ext_data comes from a static CYJHPayInfo call made at the time of the request, not
            // from the map.
            infoJson.put("ext_data", CYJHPayInfo.getPayExtString());
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniquead", bean.getUniqueid());
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("_rid", md5Key);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        params.put("_m", bean.getChenYouGameId());

        CYJHBaseCore.sendLog("支付下单接口参数：" + params);
        if (1 == bean.getIsTest()) {
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/makeOrder"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/makeOrder", params, callback, md5Key, key);
        }
    }

    /**
     * icon上传
     **/
    public void iconUpload(CYJHConfigBean bean, CYJHRequestCallBack callback, Bitmap icon) {
        // A null icon throws right here, before any keys are made or anything is sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 60 for this format.
        icon.compress(Bitmap.CompressFormat.PNG, 60, bos);
        byte[] bytes = bos.toByteArray();
        // Base64.DEFAULT wraps the encoded text with newlines, and that wrapped text is what gets
        // sent.
        String iconBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));

        RequestParams params = new RequestParams();
        String md5Key = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        String time = "" + System.currentTimeMillis();
        time = time.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            infoJson.put("channel", Integer.parseInt(bean.getChenYouChannel()));
            infoJson.put("sdk_ver", bean.getTeltaRioVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", bean.getChenYouGameId());
            infoJson.put("ad", bean.getChenYouBigAd());
            infoJson.put("time", Integer.parseInt(time));
            infoJson.put("ret_type", 0);
            // The app's display name is sent as game_name, next to the common device and config
            // fields.
            infoJson.put("game_name", CYJHToolClass.getAppName(mContext));
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("smchannel", bean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniquead", bean.getUniqueid());
            String uniqueid = CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext));
            infoJson.put("uniqueid", uniqueid);
            infoJson.put("_rid", md5Key);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
        params.put("_m", bean.getChenYouGameId());
        // The icon travels as its own parameter beside _k, _d and _m. It is added with add rather
        // than put and is not part of the encrypted body.
        params.add("appIcon", iconBase64);

        CYJHBaseCore.sendLog("icon上传接口参数：" + params);
        if (1 == bean.getIsTest()) {
            // The icon goes to the same URL scheme as the other requests, under the
            // getChannelGameInfo path.
            sendPostRequest(mContext, changeUrlToDebug(bean.getDomainName() + "/android/usdk/getChannelGameInfo"), params, callback, md5Key, key);
        } else {
            sendPostRequest(mContext, bean.getDomainName() + "/android/usdk/getChannelGameInfo", params, callback, md5Key, key);
        }
    }

    /**
     * 发送GET方式请求
     */
    private void sendGetRequest(Context context, final String reqeustUrl, RequestParams mRequstPra, final CYJHRequestCallBack reqestCallback, final String md5key, final String key) {
        // Works like sendPostRequest but through CYJHAppHttpClient's GET entry point, with the
        // same callback rules.
        CYJHAppHttpClient.getAbsoluterUrl(context, reqeustUrl, mRequstPra,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // Only what values 1 (success) and -1 (failure) reach the callback. Any
                        // other value is dropped with no callback.
                        switch (msg.what) {
                            case 1:
                                String response = msg.obj.toString();
                                try {
                                    // The log line sits in its own try, so a failure while
                                    // unescaping or logging cannot stop onRequestSuccess from
                                    // running.
                                    CYJHBaseCore.sendLog("晨游 reqeusturl: > " + reqeustUrl + "\n    response:         " + encodingtoStr(response) + " <结束");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The callback gets the raw response text, not the unescaped log
                                // version, plus the two keys of the request.
                                reqestCallback.onRequestSuccess(response, md5key, key);
                                break;
                            case -1:

                                // Every failure gives the same fixed message, and the underlying
                                // cause is not passed on.
                                reqestCallback.onRequestError("网络异常，请稍候再试");

                                break;
                        }
                    }
                });

    }

    /**
     * 发送POST方式请求
     */
    private void sendPostRequest(Context context, final String reqeustUrl,
                                 RequestParams mRequstPra, final CYJHRequestCallBack reqestCallback, final String md5key, final String key) {
        // Logs a fixed marker before each POST.
        CYJHBaseCore.sendLog("-------------->>>>>>>>>>>>>>>postpostpostpost");
        // Messages sent to this Handler are handled on the main thread, so the callback may touch
        // UI no matter which thread the client posts from.
        CYJHAppHttpClient.postAbsoluterUrl(context, reqeustUrl, mRequstPra,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // As in the GET path, 1 means success and -1 means failure, and other
                        // message codes end with no callback.
                        switch (msg.what) {
                            case 1:
                                String response = msg.obj.toString();
                                try {
                                    // Unescaping is for the log only. An exception from it is
                                    // caught here, so the success callback below still runs.
                                    CYJHBaseCore.sendLog("张三 reqeusturl: > " + reqeustUrl + "\n    response:         " + encodingtoStr(response) + " <结束");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The response is passed on undecoded along with md5key and key,
                                // which are the values built into this request.
                                reqestCallback.onRequestSuccess(response, md5key, key);

                                break;
                            case -1:
                                // Network or server failures all reach the caller as this one
                                // fixed message.
                                reqestCallback.onRequestError("网络异常，请稍候再试");
                                break;
                        }
                    }
                });
    }


    /**
     * Turns backslash-u escapes in a string into the characters they encode. Here it is used only
     * to make logged responses readable.
     */
    public static String encodingtoStr(String str) {
        String reg = "(\\\\u(\\p{XDigit}{4}))";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        char ch;
        // The matcher scans the original text, while the replacements go into str. Because
        // String.replace replaces every copy, a repeated escape is fully replaced the first time
        // it is matched, and later matches of it change nothing.
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    /**
     * 发送错误清单
     *
     * @param str
     * @param vaues
     */
    public void sendErrorLog(String str, HashMap<String, String> vaues) {


        CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro");


        // Posts the given map to mSecondUrlStat through senderrorhttp. Unlike the request methods,
        // nothing is encrypted and no callback is given.
        senderrorhttp(mSecondUrlStat, vaues);

    }

    public void senderrorhttp(final String url, HashMap<String, String> vaues) {


        // The map is passed to the client's test post as it is. No Handler is given, so the result
        // never comes back to the caller.
        CYJHAppHttpClient.postAbsoluterUrltest(mContext, url, vaues);

    }

    /**
     * 更改请求地址
     *
     * @param str
     * @return
     */
    public String changeUrlToDebug(String str) {
        String urlUlt = "https://";
        return str.replace(urlUlt, "http://debug-");
    }
}
