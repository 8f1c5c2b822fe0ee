package com.teltario.api.sdk;

import static com.talratra.g1.ChannelSteps.field;
import static com.talratra.g1.ChannelSteps.login;
import static com.talratra.g1.ChannelSteps.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.talratra.g1.ChannelSteps;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import cn.uc.gamesdk.UCGameSdk;
import harness.Game;
import harness.Script;

/** The platform answers the SDK must refuse, and the role defaults it stores. */
@RunWith(RobolectricTestRunner.class)
public class CYJHSdkPlatformTest {
    @Test
    public void loginGetCallBackRefusesWrongRidAndNon1Code() throws Exception {
        Game game = ChannelSteps.ready();
        // UC login straight to the platform login, so the fault meets that request
        UC uc = (UC) CYJHBaseCore.sdkapi;
        for (String fault : new String[]{"rid", "code"}) {
            game.servers.platform.failNext(fault);
            // Each broken answer makes login answer "" and leaves ChenYouUid empty.
            assertEquals(fault, "", ucLogin(game, uc));
            assertEquals(fault, "", CYJHUserInfo.ChenYouUid);
        }
        String player = JSON.parseObject(ucLogin(game, uc)).getString("player_uid");
        assertEquals(CYJHUserInfo.ChenYouUid, player);
        // Three login requests: one per broken answer and the last that succeeds.
        assertEquals(3, requests(game, "login").size());
    }

    @Test
    public void theTestFlagSendsRequestsToTheDebugHost() throws Exception {
        Game game = ChannelSteps.ready();
        Properties test = new Properties();
        test.setProperty("isTest", "1");
        CYJHConfigBean bean = CYJHConfigBean.inflactBean(game.activity, test);
        bean.setChenYouChannel("1000");
        bean.setDomainName("https://1001.sdkhost.example");
        // Plain http goes to a proxy port where nothing listens: the request fails on this machine.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            List<String> heard = new ArrayList<>();
            new CYJHRequestManager(game.activity).initUpdateRequst(game.activity, bean, new CYJHRequestCallBack() {
                @Override
                public void onRequestSuccess(String response, String rid, String key) {
                    heard.add("answered");
                }

                @Override
                public void onRequestError(String msg) {
                    heard.add("failed");
                }

                @Override
                public void onRequestTimeout(String msg) {
                    heard.add("timed out");
                }
            });
            game.await(() -> !heard.isEmpty());
            // Only the error callback fires, once, and the log line names the debug URL.
            assertEquals(List.of("failed"), heard);
            assertTrue(ShadowLog.getLogs().stream().anyMatch(
                    log -> log.msg.startsWith("http://debug-1001.sdkhost.example/android/usdk/update failed")));
        } finally {
            // The proxy settings are cleared even on failure so they cannot reach other tests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void payRefusesWrongRidAndNon1Code() throws Exception {
        Game game = ChannelSteps.ready();
        login(game);
        UCGameSdk.defaultSdk().setPaid(true);
        for (String fault : new String[]{"rid", "code"}) {
            game.servers.platform.failNext(fault);
            // Each broken order answer makes the pay answer isOk false.
            assertEquals(fault, "{\"isOk\":false}", game.call("sdkPay", ChannelSteps.PAY, "onPay"));
        }
        assertEquals("{\"isOk\":true}", game.call("sdkPay", ChannelSteps.PAY, "onPay"));
        // Three makeOrder requests: each failed pay still sent its order request.
        assertEquals(3, requests(game, "makeOrder").size());
    }

    @Test
    public void sendInfoAboutGameStoresDefaultsAndReportsNothingWithoutUid() throws Exception {
        Game game = ChannelSteps.ready();
        HashMap<String, String> role = new HashMap<>();
        // Only roleName is given; the others must fall back to defaults: serverId, roleId and
        // roleLevel "1", serverName "", and the times, reincarnation and VIP level "0".
        role.put("roleName", "hero");
        CYJHBaseCore.sdkapi.sendInfoAboutGame("enterGameView", role);
        List<Object> stored = new ArrayList<>();
        for (String name : new String[]{"serverId", "serverName", "roleId", "roleName", "roleLevel", "cTime", "mTime",
                "reincarnation", "vipLevel"}) {
            stored.add(field(CYJHSdkPlatform.init, name));
        }
        assertEquals(Arrays.asList("1", "", "1", "hero", "1", "0", "0", "0", "0"), stored);
        // a report would have reached the server before login ends
        login(game);
        assertTrue(requests(game, "enterGame").isEmpty());
    }

    private static String ucLogin(Game game, UC uc) {
        // Counts earlier answers so the wait ends only on a new one, which is then returned.
        int before = Script.received("onSdkLoginBack").size();
        uc.loginPaltform(1);
        game.await(() -> Script.received("onSdkLoginBack").size() > before);
        return Script.last("onSdkLoginBack");
    }
}
