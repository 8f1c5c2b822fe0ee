/*
 * Runs a demo screen whose buttons call the CYJHPlatformCore singleton. onCreate inflates a layout
 * found by name and prints a sorted string of fixed device fields along with an MD5 of that string
 * plus a secret suffix. It then registers click handlers and starts init with one listener whose
 * methods handle the init, login, account-switch, pay, exit and logout results. The flags isint
 * and isexit are written only by InitCallback and read by onClick and onKeyDown. onClick gates
 * each platform call on isint, but the back key acts whether or not init has finished. Each
 * lifecycle override forwards to the core after calling super.
 */
package com.velreVia.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHOnAdNativeListener;
import com.teltario.msdk.CYJHPlatformCore;
import com.teltario.toolspublic.CYJHMd5Tool;
import com.teltario.toolspublic.CYJHThinkCrypt;
import com.teltario.toolspublic.CYJHToolClass;
import com.talratra.g1.R;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Root view inflated in onCreate; the same instance is handed to setContentView.
     */
    View main;

    /**
     * Copied from the init result's isExit entry. True routes leaving through exitGame; false
     * releases resources and ends the process directly. It stays false if init never succeeds.
     */
    private boolean isexit = false;
    /**
     * Set true only when InitCallback gets code 0. Until then onClick skips every platform call,
     * so taps made before init completes are dropped rather than queued.
     */
    private boolean isint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout id is resolved at run time from its resource name in this package, so a
        // layout with exactly that name must exist.
        main = LayoutInflater.from(this).inflate(CYJHToolClass.getIdByName("chenyou_sdk_main_demo_layout", "layout", this.getPackageName(), this), null);

        setContentView(main);

        // Fixed device and app fields; ret_type is the only non-String value. Within this method
        // the map is never sent; it is only sorted and hashed for the log.
        HashMap<String,Object> mapInfo = new HashMap<>();
        mapInfo.put("device","591a1369a1d794fd");
        mapInfo.put("channel","1000");
        mapInfo.put("imei","868325046505964");
        mapInfo.put("imsi","460022852093762");
        mapInfo.put("net_type","4g");
        mapInfo.put("net_provider","中国移动4G");
        mapInfo.put("screen_w","1441");
        mapInfo.put("screen_h","720");
        mapInfo.put("os","android");
        mapInfo.put("os_ver","8.1.0");
        mapInfo.put("device_model","HUAWEI  BKK-TL00");
        mapInfo.put("package","com.cygame.lssja2.yaoshouxueyuan");
        mapInfo.put("sdk_ver","1.1.0");
        mapInfo.put("ad","319cd98f4af8df46");
        mapInfo.put("language","");
        mapInfo.put("gtm_time","");
        mapInfo.put("time","1589284312");
        mapInfo.put("app","YOUR_APP_ID");
        mapInfo.put("ret_type",0);
        mapInfo.put("game_ver","0.9.2");
        mapInfo.put("smchannel","100000");
        mapInfo.put("mac","88:BF:E4:9C:9C:67");
        mapInfo.put("oaid","d6e7ab6a-df7f-4c61-d7b3-f6fbfede0bc4");
        mapInfo.put("uniqueid","d8bfcfd3af6cdfb38c6bf649065f0c7b");

        // mapSort holds the dataStringSort result; the print on the next line calls dataStringSort
        // a second time instead of reusing it.
        String mapSort = CYJHThinkCrypt.dataStringSort(mapInfo);
        System.out.println("================" + CYJHThinkCrypt.dataStringSort(mapInfo));

        // The digest input is the sorted string with the secret text appended, so changing any map
        // entry or the suffix changes the printed value.
        System.out.println("0000000000000000:  " + CYJHMd5Tool.md5encode(mapSort + "YOUR_GAME_SECRET"));



        // Each button is found by resource name and routed to onClick. onClick matches against
        // R.id constants, so each name here must be the same id as its case for a tap to reach it.
        findViewById(CYJHToolClass.getIdByName("loginBtn", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("payBtn", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("logoutBtn", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("loginserver", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("logincreate", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("loginRoleLevel", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("changeAccountBtn", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("entryGameView", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("logoutaccount", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("realName", "id", this.getPackageName(), this)).setOnClickListener(this);
        findViewById(CYJHToolClass.getIdByName("adplayer", "id", this.getPackageName(), this)).setOnClickListener(this);


        // The listener passed here is the single object holding the handlers for init and for the
        // flows later started from onClick and onKeyDown.
        CYJHPlatformCore.getInstance().init(this, "", new CYJHPlatFormCallBackListener() {
            @Override
            public void InitCallback(int code, Bundle result) {

                // Success records isExit and enables the buttons; any other code ends the process,
                // so the screen is never usable without a successful init.
                if (code == 0) {

                    isexit = result.getBoolean("isExit");
                    System.out.println("初始化成功 " + isexit);
                    isint = true;
                } else {
                    // 初始化失败
                    System.out.println("初始化失败");
                    CYJHToolClass.exitGameProcess(MainActivity.this);

                }
            }

            @Override
            public void LoginCallback(int code, Bundle result) {

                // The returned uid, session, channel and ext are only printed; none is stored in a
                // field.
                if (code == 0) {
                    // 登陆成功
                    System.out.println("登陆成功: uid:  " + result.getString("ChenYouPlatformUid"));
                    System.out.println("登陆成功: session:  " + result.getString("ChenYouPlatformSession"));
                    System.out.println("登陆成功: channal:  " + result.getString("ChenYouYouChannel"));
                    System.out.println("登陆成功:  ext:  " + result.getString("ChenYouPlatformExt"));

                } else {
                    // 登陆失败
                    System.out.println("登陆失败：  " + result.getString("errorMessage"));

                }

            }

            @Override
            public void ChangeAccountCallback(int code, Bundle result) {
                // Same result keys as LoginCallback; on success only the log shows which account
                // is now active.
                if (code == 0) {
                    // 切换账号成功
                    System.out.println("切换账号成功: uid:  " + result.getString("ChenYouPlatformUid"));
                    System.out.println("切换账号成功: session:  " + result.getString("ChenYouPlatformSession"));
                    System.out.println("切换账号成功: channal:  " + result.getString("ChenYouYouChannel"));
                    System.out.println("切换账号成功: ext:  " + result.getString("ChenYouPlatformExt"));
                } else {
                    // 切换账号失败
                    System.out.println("切换账号失败");

                }
            }

            @Override
            public void payCallback(int code, Bundle result) {
                if (code == 0) {
                    System.out.println("支付成功");
                } else {
                    System.out.println("支付失败");
                    result.getString("errorMessage", "支付失败");
                }

            }

            @Override
            public void ExitCallback(int code, Bundle result) {
                // A successful exit ends the process from inside the callback; a failed one leaves
                // the activity running with isint still true.
                if (code == 0) {
                    System.out.println("退出成功");
                    CYJHToolClass.exitGameProcess(MainActivity.this);
                } else {
                    System.out.println("退出失败");
                }
            }

            @Override
            public void LoginOutCallback(int code, Bundle result) {
                // Logout leaves isint and isexit unchanged, so every button stays enabled
                // afterwards.
                if (code == 0) {
                    System.out.println("注销成功");
                } else {
                    System.out.println("注销失败");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; taps on views without a matching case fall to
        // default and do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.loginBtn:// 登陆

                // Login results arrive in LoginCallback, not here.
                if (isint) {
                    CYJHPlatformCore.getInstance().login(MainActivity.this);
                }
                break;

            case R.id.loginserver:// 登陆服务器

                if (isint) {
                    // These game-event calls all send the same fixed role map from sendinfo() and
                    // differ only in the event name. postRoleLevel instead goes through
                    // sendInfoInGame with an extra argument of 1.
                    CYJHPlatformCore.getInstance().sendInfoAboutGame("loginServer", sendinfo());
                }

                break;

            case R.id.entryGameView:// 进入游戏界面

                if (isint) {
                    CYJHPlatformCore.getInstance().sendInfoAboutGame("enterGameView", sendinfo());
                }

                break;

            case R.id.logincreate:// 创建角色

                if (isint) {
                    CYJHPlatformCore.getInstance().sendInfoAboutGame("createRoleInfo", sendinfo());
                }

                break;

            case R.id.loginRoleLevel:// 角色升级

                if (isint) {
                    CYJHPlatformCore.getInstance().sendInfoInGame("postRoleLevel", sendinfo(), 1);
                }

                break;

            case R.id.logoutBtn:// 退出游戏

                if (isint) {

                    // When isExit is false, this branch calls tgreleaseResource and then, like the
                    // back key, exitGameProcess.
                    if (!isexit) {
                        CYJHPlatformCore.getInstance().tgreleaseResource(MainActivity.this);
                        CYJHToolClass.exitGameProcess(MainActivity.this);
                    } else {
                        // With isExit true the platform's exitGame takes over; the process ends
                        // only if ExitCallback later receives code 0.
                        CYJHPlatformCore.getInstance().exitGame(sendinfo(),MainActivity.this);
                    }

                }

                break;

            case R.id.logoutaccount:// 注销

                if (isint) {
                    // Results arrive in LoginOutCallback.
                    CYJHPlatformCore.getInstance().loginOut(MainActivity.this);
                }

                break;

            case R.id.payBtn:// 充值


                // The order map is built even when isint is false. gameOrder is the current time
                // in milliseconds as text, so two taps get different order numbers unless they
                // land in the same millisecond.
                HashMap<String, String> gameinfo = new HashMap<>();
                gameinfo.put("gameOrder",System.currentTimeMillis() + "");
                gameinfo.put("serverId", "1");
                gameinfo.put("money", "1");
                gameinfo.put("goodsId", "s14");
                gameinfo.put("goodName", "钻石");
                gameinfo.put("goodDescribe", "钻石");
                gameinfo.put("goodsNum", "1");
                gameinfo.put("roleLevel", "1");

                gameinfo.put("roleName", "小李");
                gameinfo.put("roleId", "465679798");
                gameinfo.put("serverName", "1");
                gameinfo.put("transmigration", "1");
                gameinfo.put("partName", "");
                gameinfo.put("pext", "test");
                gameinfo.put("notifyUrl","");
                gameinfo.put("gameNoin","0");
                gameinfo.put("vipLevel","1");

                // Like the other flows, pay is skipped before init; its outcome is reported
                // through payCallback.
                if (isint) {
                    CYJHPlatformCore.getInstance().pay(MainActivity.this, gameinfo);
                }


                break;

            case R.id.realName:// 实名认证


                // Real-name verification uses its own smaller map rather than sendinfo(), with
                // roleId 1 instead of the id the other requests send.
                HashMap<String, String> realnameinfo = new HashMap<>();
                realnameinfo.put("serverId", "1");

                realnameinfo.put("roleLevel", "1");

                realnameinfo.put("roleName", "小李");
                realnameinfo.put("roleId", "1");
                realnameinfo.put("serverName", "1");
                if (isint) {
                    // Unlike the other flows, this result comes back through the listener passed
                    // inline rather than through the init listener.
                    CYJHPlatformCore.getInstance().RealName(MainActivity.this, realnameinfo, new ConfigResultCallBackListener<Bundle>() {
                        @Override
                        public void onSuccess(Bundle s) {
                            s.getBoolean("isAdult", false);
                        }

                        @Override
                        public void onFailture(String s) {

                        }
                    });
                }


                break;


            case R.id.changeAccountBtn: // 切换账号
                if (isint) {
                    // A successful switch is reported through ChangeAccountCallback with the new
                    // account's keys.
                    CYJHPlatformCore.getInstance().changeAccount(MainActivity.this);
                }

                break;

            case R.id.adplayer: // 广告播放
                if (isint) {
                    // Plays a video ad with the fixed role map and the given ad id. The inline
                    // listener only logs events and prints the extras bundle for errors and reward
                    // events.
                    CYJHPlatformCore.getInstance().playerVideo(sendinfo(),"1664352290575", new CYJHOnAdNativeListener() {
                        @Override
                        public void onAdWillLoad(String adId, Bundle extras) {

                        }

                        @Override
                        public void onVideoError(String adId, Bundle extras) {
                            System.out.println("onVideoError");
                            System.out.println(extras.toString());
                        }

                        @Override
                        public void onVideoComplete(String adId, Bundle extras) {
                            System.out.println("onVideoComplete");
                        }

                        @Override
                        public void onSkippedVideo(String adId, Bundle extras) {
                            System.out.println("onSkippedVideo");
                        }

                        @Override
                        public void onRewardVerify(String adId, Bundle extras) {
                            System.out.println("onRewardVerify");
                            System.out.println(extras.toString());
                        }

                        @Override
                        public void onRewardArrived(String adId, Bundle extras) {
                            System.out.println("onRewardArrived");
                            System.out.println(extras.toString());
                        }

                        @Override
                        public void onAdVideoBarClick(String adId, Bundle extras) {
                            System.out.println("onAdVideoBarClick");
                        }

                        @Override
                        public void onAdShow(String adId, Bundle extras) {
                            System.out.println("onAdShow");
                        }

                        @Override
                        public void onAdClose(String adId, Bundle extras) {
                            System.out.println("onAdClose");
                        }
                    });
                }

                break;

            // Ids of the other views in the layout land here and are ignored.
            default:
                break;
        }
    }

    /**
     * Each lifecycle override calls super first and then the core method of the same name, so the
     * platform sees events in the same order as the activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        CYJHPlatformCore.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CYJHPlatformCore.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Results of activities the platform launched come back here and are passed on unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CYJHPlatformCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CYJHPlatformCore.getInstance().onNewIntent(intent);
    }

    /**
     * Focus and configuration changes are forwarded as well, so the platform can react to them
     * while this activity is shown.
     */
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

    /**
     * Returns a new map on each call, so no request shares a map with another. All values are
     * fixed strings, and roleCTime and roleLevelMTime hold the same seconds value.
     */
    private HashMap<String, String> sendinfo() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("serverId", "1");
        extras.put("serverName", "风云再起");
        extras.put("roleId", "465679798");
        extras.put("roleName", "啦啦");
        extras.put("roleLevel", "2");
        extras.put("transmigration", "0");
        extras.put("roleCTime", "1477895887");
        extras.put("roleLevelMTime", "1477895887");
        extras.put("vip", "0");
        extras.put("partName", "");
        return extras;
    }

    /**
     * Handles only the first back-key press (repeat count 0) and consumes it by returning true;
     * held-key repeats and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // This path doesn't check isint, so before init succeeds isexit is false and Back
            // releases resources and ends the process. When isexit is true, exitGame gets an empty
            // map rather than sendinfo().
            if (isexit) {
                CYJHPlatformCore.getInstance().exitGame(new HashMap<String, String>(), MainActivity.this);
            } else {
                CYJHPlatformCore.getInstance().tgreleaseResource(MainActivity.this);
                CYJHToolClass.exitGameProcess(MainActivity.this);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
