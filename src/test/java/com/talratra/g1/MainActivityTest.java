package com.talratra.g1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import harness.Game;
import harness.Harness;
import harness.Script;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static File cached(String name) {
        // Game files for config.example are cached under the app's files directory, and every test
        // reads or seeds this path.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "preload/config.example/game/" + name);
    }

    private static void write(File file, String text) throws Exception {
        // Parent directories are made first so that a nested path such as res/a.png can be written
        // into an empty cache.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void awaitToast(Game game, String text) {
        // The toast appears only after start-up work, so this polls for it instead of checking
        // once.
        game.await(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void startShowsUpdateLayoutAndInitsSdk() throws Exception {
        Game game = Game.start();
        assertNotNull(game.activity.findViewById(R.id.progressBar));
        assertNotNull(game.activity.findViewById(R.id.progressText));
        game.await(() -> Script.last("onSDKInitBack") != null);
        // SDK init finishes after start, so the test waits for onSDKInitBack and expects "1".
        assertEquals("1", Script.last("onSDKInitBack"));
    }

    @Test
    public void aDeviceWithoutOpenGlEs2IsToldAndTheGameCloses() throws Exception {
        Game.device();
        EgretNativeAndroid.glEs2 = false;
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
            assertTrue(ShadowToast.showedToast("This device does not support OpenGL ES 2.0."));
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        } finally {
            // glEs2 is static, so finally restores it and later tests still see OpenGL ES 2.
            EgretNativeAndroid.glEs2 = true;
        }
    }

    @Test
    public void theUpdateEndsWhenItsQueueEndsBeforeTheThreadWaits() throws Exception {
        StandInServers servers = Game.device();
        Game.grantPhoneState();
        Game game = Game.starting(servers);
        Field field = Preloader.class.getDeclaredField("updateThread");
        field.setAccessible(true);
        Preloader preloader = (Preloader) ChannelSteps.field(game.activity, "preloader");
        // updateThread is read through reflection, and the test waits until that field becomes
        // null.
        Object update = field.get(preloader);
        // Holding the update thread's lock keeps it from its wait until the queue has ended.
        synchronized (update) {
            game.await(() -> {
                try {
                    return field.get(preloader) == null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
        // After the lock is released, the engine must still get its entry URL.
        game.await(() -> Script.engine().getEntry() != null);
    }

    @Test
    public void firstStartDownloadsTheChangedFilesAndASecondStartNothing() throws Exception {
        Game game = Game.start();
        assertEquals(View.VISIBLE, game.activity.progressBar.getVisibility());
        assertEquals(100, game.activity.progressBar.getProgress());
        // After a first start the bar is at 100, res/a.png and res/b.json are cached, and
        // res/extra.png is not.
        assertTrue(cached("res/a.png").exists());
        assertTrue(cached("res/b.json").exists());
        assertFalse(cached("res/extra.png").exists());
        assertEquals("https://config.example/game/index.html", Script.engine().getEntry());
        // The cached v.json can appear after start returns, so the test waits until it lists
        // res/b.json among its locales.
        game.await(() -> cached("v.json").exists() && JSON.parseObject(read(cached("v.json")), ResVerInfo.class)
                .getLocales().contains("res/b.json"));
        assertEquals(2, JSON.parseObject(read(cached("v.json")), ResVerInfo.class).getBaseVersion());

        // The second launch keeps the bar invisible, and the unchanged modification time shows
        // a.png was not downloaded again.
        long stamp = cached("res/a.png").lastModified();
        game.controller.pause().stop().destroy();
        Game second = Game.launch(game.servers);
        assertEquals(View.INVISIBLE, second.activity.progressBar.getVisibility());
        assertEquals(stamp, cached("res/a.png").lastModified());
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "{}";
        }
    }

    /** A cache left by APK versionCode 2, at the same base version as the server. */
    private static StandInServers oldApkCache() throws Exception {
        StandInServers servers = Game.device();
        // The server's version is set to 1 to match the cached base version, and the stored
        // versionCode 2 is below the APK's 3 that initDataIsAnsweredOnce reads.
        servers.config.set("version", 1);
        write(cached("v.json"), "{\"baseVersion\":1,\"versions\":{\"index.js\":{\"version\":1},"
                + "\"res/a.png\":{\"version\":1},\"res/b.json\":{\"version\":1}},\"locales\":[\"res/a.png\",\"res/b.json\"]}");
        write(cached("res/a.png"), "a");
        write(cached("res/b.json"), "b");
        RuntimeEnvironment.getApplication().getSharedPreferences("init", 0).edit().putInt("versionCode", 2).commit();
        return servers;
    }

    @Test
    public void aNewApkKeepsTheCachedFilesThePackageKnowsAtTheirVersion() throws Exception {
        Game game = Game.launch(oldApkCache());
        // The init data answer has two JSON parts separated by "|||", and the locales are in the
        // second part.
        String args = game.call("getInitJSData", "", "onInitJSData").split("\\|\\|\\|")[1];
        // The locales end as index.js and res/a.png, res/b.json is deleted from the cache, and the
        // stored versionCode becomes 3.
        assertEquals("[\"index.js\",\"res/a.png\"]", JSON.parseObject(args).getJSONArray("locales").toJSONString());
        assertTrue(cached("res/a.png").exists());
        assertFalse(cached("res/b.json").exists());
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("init", 0).getInt("versionCode", 0));
    }

    @Test
    public void aNewApkBelowMiniApkVerKeepsOnlyThePackagedFiles() throws Exception {
        StandInServers servers = oldApkCache();
        // With miniApkVer 3 above the stored versionCode 2, only index.js remains listed and a.png
        // is deleted.
        servers.config.set("miniApkVer", 3);
        Game game = Game.launch(servers);
        String args = game.call("getInitJSData", "", "onInitJSData").split("\\|\\|\\|")[1];
        assertEquals("[\"index.js\"]", JSON.parseObject(args).getJSONArray("locales").toJSONString());
        assertFalse(cached("res/a.png").exists());
    }

    @Test
    public void startUpFailuresAreToldToThePlayer() throws Exception {
        Game.device();
        // Each start fixes one more failure. With no servers the config toast shows, and a 502
        // page shows the same toast. Version 3 makes its v.json request fail, and a directory at
        // v.json.temp blocks the temporary copy.
        Harness.serversDown();
        Game game = Game.starting(null);
        awaitToast(game, "加载初始配置失败！");

        StandInServers servers = Harness.servers();
        // Earlier toasts are cleared so that showedToast sees only this start's toast.
        ShadowToast.reset();
        servers.config.answerPage("<html>502 Bad Gateway</html>");
        game = Game.starting(servers);
        awaitToast(game, "加载初始配置失败！");

        servers.config.reset();
        servers.config.set("version", 3);
        game = Game.starting(servers);
        awaitToast(game, "请求最新版本信息文件失败：https://config.example/game/3/v.json");

        // A cached v.json at base 1 whose temporary copy cannot be written.
        servers.config.reset();
        write(cached("v.json"), "{\"baseVersion\":1,\"versions\":{},\"locales\":[]}");
        // versionCode 3 matches the APK, so the cache is not handled as left by an older APK.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", 0).edit().putInt("versionCode", 3).commit();
        // A directory in place of v.json.temp makes writing that file fail.
        cached("v.json.temp").mkdirs();
        game = Game.starting(servers);
        awaitToast(game, "更新本地版本信息文件失败！");
    }

    @Test
    public void aFailedDownloadReachesTheScriptOnceRunning() throws Exception {
        Game game = Game.start();
        Harness.serversDown();
        Script.call("preload", "on");
        game.await(() -> Script.last("onJSError") != null);
        // With the servers down after start, a preload fails and reaches the script through
        // onJSError in the form "2/<path> failed: <reason>".
        assertTrue(Script.last("onJSError").matches("2/\\S+ failed: .*"));
    }

    @Test
    public void anApkBelowMiniApkVerOffersTheNewPackage() throws Exception {
        StandInServers servers = Game.device();
        // miniApkVer 4 is above the APK's versionCode 3, so the download group shows and the
        // engine gets no entry.
        servers.config.set("miniApkVer", 4);
        Game game = Game.starting(servers);
        FrameLayout group = game.activity.findViewById(R.id.grpDownLoad);
        game.await(() -> group.getVisibility() == View.VISIBLE);
        assertNull(Script.engine().getEntry());

        game.activity.findViewById(R.id.btnDownLoad).performClick();
        // The download button opens the package URL with ACTION_VIEW.
        Intent view = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://config.example/apk/g1.apk", view.getDataString());
    }

    @Test
    public void initDataIsAnsweredOnce() throws Exception {
        Game game = Game.start();
        String[] parts = game.call("getInitJSData", "", "onInitJSData").split("\\|\\|\\|");
        // parts[0] carries the server version 2; parts[1] carries the base version, each file's
        // version, versionCode 3 and pf.
        assertEquals(2, JSON.parseObject(parts[0]).getIntValue("version"));
        JSONObject args = JSON.parseObject(parts[1]);
        assertEquals(2, args.getIntValue("baseVersion"));
        assertEquals(2, args.getJSONObject("versions").getIntValue("res/a.png"));
        assertEquals(3, args.getIntValue("versionCode"));
        assertEquals("yzfad", args.getString("pf"));

        // A second request gets no answer, so call returns null.
        assertNull(game.call("getInitJSData", "", "onInitJSData"));
    }

    @Test
    public void hideLoadingRemovesTheUpdateLayoutFromOverTheEngine() throws Exception {
        Game game = Game.start();
        FrameLayout root = game.activity.findViewById(android.R.id.content);
        // The content root holds the engine's layout with the update layout over it; after
        // hideLoading only the engine's layout remains.
        assertEquals(2, root.getChildCount());
        Script.call("hideLoading", "");
        assertEquals(1, root.getChildCount());
        assertEquals(Script.engine().getRootFrameLayout(), root.getChildAt(0));
    }

    @Test
    public void engineErrorsReachTheScriptAndSdkStateIsAnswered() throws Exception {
        Game game = Game.start();
        // Messages sent as @onError and @onJSError come back through onJSError with the same text.
        assertEquals("e1", game.call("@onError", "e1", "onJSError"));
        assertEquals("e2", game.call("@onJSError", "e2", "onJSError"));
        game.await(() -> Script.last("onSDKInitBack") != null);
        // Once init has called back, getSDKState answers "1|1".
        assertEquals("1|1", game.call("getSDKState", "", "onSDKState"));
    }

    @Test
    public void leavingTheGame() throws Exception {
        Game game = Game.start();
        Script.call("exitGame", "");
        // exitGame answers onSdkQuit with an empty message, stops the engine and finishes the
        // activity.
        assertEquals("", Script.last("onSdkQuit"));
        assertFalse(Script.engine().isRunning());
        assertTrue(game.activity.isFinishing());

        game = Game.launch(game.servers);
        Script.call("exitAndReLogin", "");
        assertTrue(game.activity.isFinishing());
        // exitAndReLogin finishes the activity and starts SplashActivity with CLEAR_TOP set.
        Intent relaunch = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("com.velreVia.view.SplashActivity", relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        game = Game.launch(game.servers);
        Script.call("cleanup", "");
        // cleanup deletes the cached v.json and resource files before the activity finishes.
        assertFalse(cached("v.json").exists());
        assertFalse(cached("res/a.png").exists());
        assertTrue(game.activity.isFinishing());
    }
}
