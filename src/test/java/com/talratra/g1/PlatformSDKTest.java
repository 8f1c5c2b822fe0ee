package com.talratra.g1;

import static com.talratra.g1.ChannelSteps.awaitRequest;
import static com.talratra.g1.ChannelSteps.login;
import static com.talratra.g1.ChannelSteps.printed;
import static com.talratra.g1.ChannelSteps.requests;
import static com.talratra.g1.ChannelSteps.role;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.dialog.CYJHSplashWelcomePage;
import com.teltario.msdk.CYNoticeSPTools;
import com.teltario.toolspublic.CYJHMd5Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.uc.gamesdk.UCGameSdk;
import harness.Game;
import harness.Harness;
import harness.Script;
import standin.StandInServers;

/** The channel SDK's jobs as the script meets them (jobs 16-23), and the ad status rule. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
    @Test
    public void startInitsChannelActivatesUploadsIconOnceAndStartsAds() throws Exception {
        // A fresh launch must report init result "1" to onSDKInitBack while the welcome page is
        // still attached to the decor view.
        Game game = Game.start();
        game.await(() -> Script.last("onSDKInitBack") != null);
        assertEquals("1", Script.last("onSDKInitBack"));
        assertTrue(welcomeShown(game.activity));
        // activation carries the config and the OAID; the icon follows
        JSONObject active = awaitRequest(game, "active", 1);
        // The activation request must carry the configured channel 1000 and app 1001.
        assertEquals(1000, active.getIntValue("channel"));
        assertEquals("1001", active.getString("app"));
        // The OAID sent is the one stored under "oaid" in the device_oaid preferences, so both
        // sides read the same value.
        assertEquals(game.activity.getSharedPreferences("device_oaid", 0).getString("oaid", null), active.getString("oaid"));
        // getChannelGameInfo is the icon upload; waiting for the isFirst notice flag to read true
        // ensures it is set before the second start below.
        awaitRequest(game, "getChannelGameInfo", 1);
        game.await(() -> (Boolean) CYNoticeSPTools.get(game.activity, "isFirst", false));
        // the welcome page stays 2 s, then the ad SDK starts
        assertFalse(loadAd().contains("onReadyAd"));
        // Stepping exactly 2000 ms removes the welcome page and starts the ad SDK, after which the
        // probe load hears onReadyAd.
        Harness.advance(2000);
        assertFalse(welcomeShown(game.activity));
        assertTrue(loadAd().contains("onReadyAd"));

        // the next start activates again but uploads no icon (login is a later sync point)
        Game again = ChannelSteps.ready();
        login(again);
        assertEquals(1, requests(again, "active").size());
        assertTrue(requests(again, "getChannelGameInfo").isEmpty());
    }

    @Test
    public void aFailingAdSdkInitIsTriedAgainThreeTimesTwoSecondsApart() throws Exception {
        // Servers are set up without launching, and the phone-state grant comes first so
        // activation is not held back by the permission request.
        StandInServers servers = Game.device();
        Game.grantPhoneState();
        // A one-element array lets the proxy lambda count init calls.
        int[] inits = {0};
        // Replaces the static SDK instance with a proxy whose init always fails through the
        // callback in args[2]; every other method does nothing and returns null.
        Harness.setStatic(NGASDKFactory.class, "sdk", Proxy.newProxyInstance(NGASDK.class.getClassLoader(),
                new Class<?>[]{NGASDK.class}, (proxy, method, args) -> {
                    if (method.getName().equals("init")) {
                        inits[0]++;
                        ((NGASDK.InitCallback) args[2]).fail(new IllegalStateException("no network"));
                    }
                    return null;
                }));
        // Trace: the first init comes once the welcome page ends at 2000 ms, the first retry 2000
        // ms later, and two more retries follow, giving 4 calls in all and none after, even over
        // another 60 s.
        Game.launch(servers);
        Harness.advance(2000);
        assertEquals(1, inits[0]);
        Harness.advance(2000);
        assertEquals(2, inits[0]);
        Harness.advance(60000);
        assertEquals(4, inits[0]);
    }

    @Test
    public void activationWaitsForPhoneStateGrantedLater() throws Exception {
        // Launched without READ_PHONE_STATE, so the activity asks for it through the system
        // permission request intent and holds activation back.
        Game game = Game.launch(Game.device());
        Intent ask = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // the player grants it in the system dialog; the resume re-checks
        Game.grantPhoneState();
        // The pause and resume make the activity check the permission again; only then does the
        // activation request go out.
        game.controller.pause().resume();
        awaitRequest(game, "active", 1);
    }

    @Test
    public void loginRunsUpdateCheckUcAndPlatformLogin() throws Exception {
        Game game = ChannelSteps.ready();
        // a refused update check fails the login
        game.servers.platform.failNext("code");
        assertEquals("", login(game));
        JSONObject player = JSON.parseObject(login(game));
        assertEquals(2, requests(game, "update").size());
        // the platform got UC's sid and answered the player the script gets
        JSONObject ext = JSON.parseObject(URLDecoder.decode(
                awaitRequest(game, "login", 1).getString("ext_data"), StandardCharsets.UTF_8));
        String sid = ext.getString("sid");
        assertEquals("1001", ext.getString("appid"));
        // Expected player: uid is the sid up to its first '-', session is the MD5 of the whole
        // sid, channel "1000" and an empty ext.
        assertEquals(sid.substring(0, sid.indexOf('-')), player.getString("player_uid"));
        assertEquals(CYJHMd5Tool.md5encode(sid), player.getString("session"));
        assertEquals("1000", player.getString("channel"));
        assertEquals("", player.getString("ext"));
    }

    @Test
    public void payOrdersOnPlatformAndAnswersUcResult() throws Exception {
        Game game = ChannelSteps.ready();
        // With the UC paid flag set, a logged-in pay reports success.
        UCGameSdk.defaultSdk().setPaid(true);
        // not logged in: no order, not paid
        assertEquals("{\"isOk\":false}", game.call("sdkPay", ChannelSteps.PAY, "onPay"));
        String uid = JSON.parseObject(login(game)).getString("player_uid");
        assertEquals("{\"isOk\":true}", game.call("sdkPay", ChannelSteps.PAY, "onPay"));
        JSONObject order = awaitRequest(game, "makeOrder", 1);
        assertEquals(uid, order.getString("player_uid"));
        // The order must carry the logged-in uid and the fields of ChannelSteps.PAY.
        assertEquals(600, order.getIntValue("amount"));
        assertEquals("c1", order.getString("cp_order_no"));
        assertEquals("g1", order.getString("product_id"));
        assertEquals("x", order.getString("cp_ext"));
        // the player closes UC's cashier
        UCGameSdk.defaultSdk().setPaid(false);
        assertEquals("{\"isOk\":false}", game.call("sdkPay", ChannelSteps.PAY, "onPay"));
        assertEquals(2, requests(game, "makeOrder").size());
    }

    @Test
    public void roleReportsGoToPlatformAndUc() throws Exception {
        Game game = ChannelSteps.ready();
        String uid = JSON.parseObject(login(game)).getString("player_uid");
        // printed captures console output during the call; the UC side logs each submitRoleData
        // with its fields, such as roleId=r1.
        String entered = printed(() -> Script.call("subUserInfo", role("enterGameView", false, "3")));
        assertTrue(entered, entered.contains("[uc] submitRoleData") && entered.contains("roleId=r1"));
        JSONObject enter = awaitRequest(game, "enterGame", 1);
        assertEquals(uid, enter.getString("player_uid"));
        assertEquals("r1", enter.getString("role_id"));
        assertEquals(3, enter.getIntValue("role_level"));

        // Creating a role submits to UC too and sends createRole with the role's name.
        String created = printed(() -> Script.call("subUserInfo", role("createRoleInfo", false, "3")));
        assertTrue(created, created.contains("[uc] submitRoleData"));
        assertEquals("hero", awaitRequest(game, "createRole", 1).getString("role_name"));

        // A level-up with the flag set reports level 4 to UC and sends gameReport with action 1.
        String levelled = printed(() -> Script.call("subUserInfo", role("levelUp", true, "4")));
        assertTrue(levelled, levelled.contains("roleLevel=4"));
        JSONObject report = awaitRequest(game, "gameReport", 1);
        assertEquals(4, report.getIntValue("role_level"));
        assertEquals(1, report.getIntValue("action"));
    }

    @Test
    public void showAdAnswersEachAdEventWithCallerExt() throws Exception {
        Game game = ChannelSteps.ready();
        // A role is entered and 2000 ms pass so the ad SDK is running before showAD.
        Script.call("subUserInfo", role("enterGameView", false, "3"));
        Harness.advance(2000);
        Script.call("showAD", "{\"adPosId\":\"7\",\"clientParams\":\"p7\"}");
        game.await(() -> Script.received("onShowAD").size() >= 4);
        // ready, showing, reward, close
        int[] contents = {4, 2, 7, 3};
        for (int i = 0; i < contents.length; i++) {
            JSONObject event = JSON.parseObject(Script.received("onShowAD").get(i));
            assertEquals(contents[i], event.getIntValue("content"));
            assertEquals("ad7", event.getString("adPostId"));
            assertEquals("p7", event.getString("ext"));
            assertEquals(1, event.getIntValue("type"));
        }
    }

    @Test
    public void showAdBeforeAnyRoleIsStillPlayed() throws Exception {
        // No role report precedes showAD here, yet the ad still plays and its last event keeps the
        // caller's ext.
        Game game = ChannelSteps.ready();
        Harness.advance(2000);
        Script.call("showAD", "{\"adPosId\":\"7\",\"clientParams\":\"p7\"}");
        game.await(() -> Script.received("onShowAD").size() >= 4);
        assertEquals("p7", JSON.parseObject(Script.last("onShowAD")).getString("ext"));
    }

    @Test
    public void adStatusTypeAndExtFollowBundleCodeAndOpenAds() throws Exception {
        Game game = ChannelSteps.ready();
        Script.call("subUserInfo", role("enterGameView", false, "3"));
        // before the ad SDK starts: an error with a positive code is type 0
        JSONObject error = JSON.parseObject(game.call("showAD", "{\"adPosId\":\"5\",\"clientParams\":\"p5\"}", "onShowAD"));
        assertEquals(9, error.getIntValue("content"));
        assertEquals(0, error.getIntValue("type"));
        assertEquals(1001, error.getIntValue("errCode"));
        assertEquals("p5", error.getString("ext"));

        Harness.advance(2000);
        Script.call("showAD", "{\"adPosId\":\"7\",\"clientParams\":\"p7\"}");
        game.await(() -> Script.received("onShowAD").size() >= 5);
        // The listener is reached through the private sdkMgr and platformSDK fields.
        PlatformSDK sdk = (PlatformSDK) ChannelSteps.field(ChannelSteps.field(game.activity, "sdkMgr"), "platformSDK");
        // once closed, the ad's ext is gone
        sdk.cYJHOnAdNativeListener.onAdShow("ad7", new Bundle());
        JSONObject late = JSON.parseObject(Script.last("onShowAD"));
        assertEquals(1, late.getIntValue("type"));
        assertFalse(late.containsKey("ext"));
        // no bundle: type 0 and ext ""
        sdk.cYJHOnAdNativeListener.onAdShow("ad5", null);
        JSONObject bare = JSON.parseObject(Script.last("onShowAD"));
        assertEquals(0, bare.getIntValue("type"));
        assertEquals("", bare.getString("ext"));
    }

    @Test
    public void logoutGoesThroughUc() throws Exception {
        Game game = ChannelSteps.ready();
        login(game);
        // Logout runs through UC and answers "" on onSdkLogout.
        assertEquals("", game.call("sdkLogout", "", "onSdkLogout"));
    }

    @Test
    public void backKeyAndSdkQuitExitThroughUc() throws Exception {
        // A back key on a fresh start takes UC's exit path: the process is killed, onSdkQuit gets
        // "", the activity finishes and no dialog is left.
        Game game = Game.start();
        game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", Script.last("onSdkQuit"));
        assertTrue(game.activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Clears the kill record so the second check must see a new kill.
        ShadowProcess.clearKilledProcesses();
        Game again = Game.start();
        // The script's sdkQuit takes the same exit path as the back key.
        Script.call("sdkQuit", "");
        again.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(again.activity.isFinishing());
    }

    @Test
    public void emptyHooksDoNothingAndLifecycleIsForwarded() throws Exception {
        Game game = ChannelSteps.ready();
        login(game);
        // Counts of script messages and platform requests are taken before the hooks and must be
        // unchanged after Harness.idle lets any posted work run.
        int sent = Script.engine().sent.size();
        int requests = game.servers.platform.requests.size();
        String[][] hooks = {{"showUserCenter", ""}, {"showCustomerService", ""}, {"submitGiftCode", "G1"},
                {"sdkShare", ""}, {"adjustEvent", "e1"}, {"egretTest", ""}};
        for (String[] hook : hooks) {
            Script.call(hook[0], hook[1]);
        }
        Harness.idle();
        assertEquals(sent, Script.engine().sent.size());
        assertEquals(requests, game.servers.platform.requests.size());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        // onDestroy reaches UC, which drops the SDK's receiver: logout is no longer heard
        game.controller.pause().stop().destroy();
        Script.call("sdkLogout", "");
        Harness.idle();
        assertNull(Script.last("onSdkLogout"));
    }

    private static boolean welcomeShown(Activity activity) {
        // Only direct children of the decor view are checked for the welcome page.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof CYJHSplashWelcomePage) {
                return true;
            }
        }
        return false;
    }

    /** Loads an ad of the game's ad app straight from the ad SDK; the listener calls it heard. */
    private static String loadAd() {
        // The proxy records each listener method name; the list's toString lets the caller test
        // for a name with contains.
        List<String> heard = new ArrayList<>();
        NGAVideoProperties ad = new NGAVideoProperties(null, "1001", "probe");
        ad.setListener((NGAVideoListener) Proxy.newProxyInstance(NGAVideoListener.class.getClassLoader(),
                new Class<?>[]{NGAVideoListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                }));
        NGASDKFactory.getNGASDK().loadAd(ad);
        // Lets the ad SDK's posted callbacks run before the heard names are read.
        Harness.idle();
        return heard.toString();
    }
}
