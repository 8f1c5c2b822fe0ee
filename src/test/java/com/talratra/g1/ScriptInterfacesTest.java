/*
 * Calls the activity's script-facing queries and actions through the harness and checks their
 * answers: resource cache checks and file MD5s against the downloaded game files, the remote
 * resource version from the config server, device and app facts, network state, clipboard copying,
 * and the intents that links start. Each query goes through game.call, which names the callback
 * the answer arrives on.
 */
package com.talratra.g1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import harness.Game;
import harness.Script;

@RunWith(RobolectricTestRunner.class)
public class ScriptInterfacesTest {
    @Test
    public void cacheQueriesAnswerFromTheDownloadedFiles() throws Exception {
        Game game = Game.start();
        JSONObject all = JSON.parseObject(game.call("checkResCache", "[\"res/a.png\",\"res/b.json\"]", "onCheckResCache"));
        // The checked names come back joined by "|||", with cacheState true when all are cached.
        assertEquals("res/a.png|||res/b.json", all.getString("res"));
        assertTrue(all.getBooleanValue("cacheState"));
        // The check stops at the first miss: "unknown" has no record and would throw if checked.
        JSONObject miss = JSON.parseObject(game.call("checkResCache", "[\"res/extra.png\",\"unknown\"]", "onCheckResCache"));
        assertEquals("res/extra.png|||unknown", miss.getString("res"));
        assertEquals(false, miss.getBooleanValue("cacheState"));

        // Downloaded game files live under preload/config.example/game in the app's files
        // directory.
        File a = new File(game.activity.getFilesDir(), "preload/config.example/game/res/a.png");
        // The MD5 is answered as 32 hex characters; a file that is not downloaded answers the
        // string "null".
        assertEquals(utils.getFileMD5(a), game.call("getFileMD5", "res/a.png", "onFileMD5"));
        assertEquals(32, Script.last("onFileMD5").length());
        assertEquals("null", game.call("getFileMD5", "res/extra.png", "onFileMD5"));
    }

    @Test
    public void remoteVersionIsTheConfigServersVersion() throws Exception {
        Game game = Game.start();
        game.servers.config.set("version", 7);
        assertEquals("7", game.call("getRemoteResVersion", "", "onGetRemoteResVersion"));
        // A non-JSON page from the config server makes the version answer "0".
        game.servers.config.answerPage("<html>502 Bad Gateway</html>");
        assertEquals("0", game.call("getRemoteResVersion", "", "onGetRemoteResVersion"));
    }

    @Test
    public void deviceAndAppFactsAreAnswered() throws Exception {
        Game game = Game.start();
        Context app = RuntimeEnvironment.getApplication();
        // The IMEI is set on the shadow telephony manager so getIMEI can be checked against it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("868325046505964");
        assertEquals("868325046505964", game.call("getIMEI", "", "onGetIMEI"));
        assertEquals("1.0.3", game.call("getVersionName", "", "onGetVersionName"));
        assertEquals("0", game.call("hasNotchInScreen", "", "onHasNotchInScreen"));
        assertEquals("1", game.call("getLoadingBgIdx", "", "onLoadingBgIdx"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetwork answers "connected,wifi", and the wifi part follows the current active
        // network's type.
        boolean wifi = cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
        assertEquals("true," + wifi, game.call("getNetwork", "", "onNetworkChanged"));
        // Dropping the active network and broadcasting the change pushes "false,false" to
        // onNetworkChanged.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        game.await(() -> "false,false".equals(Script.last("onNetworkChanged")));

        Script.call("copyText", "invite-42");
        // A wait whose condition holds at once, used so the copy has run before the clipboard is
        // read.
        game.await(() -> true);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void linksStartTheirIntents() throws Exception {
        Game game = Game.start();
        Script.call("openURL", "https://example.org/news");
        assertEquals("https://example.org/news", shadowOf(game.activity).getNextStartedActivity().getDataString());
        Script.call("joinQQGroup", "k42");
        // The group key ends the link URL-encoded as "&k=k42".
        assertTrue(shadowOf(game.activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dk42"));

        // From here an intent no activity can take fails to start, so joinQQ falls back to a toast
        // asking to check whether QQ is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Script.call("joinQQ", "12345");
        assertEquals("请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
