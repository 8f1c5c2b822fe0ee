/*
 * Checks the activity's Preloader: background preloading turned on and off by the script,
 * preloading a given list, pausing on network loss, downloading and decoding clothes, confining
 * paths to the save root, the segment-reordering decoder, and the progress text. Private fields
 * and methods are reached by reflection, starting from MainActivity's preloader field. Waits go
 * through game.await or Harness time, and files are checked at the paths getLocalPath gives.
 */
package com.talratra.g1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.okdownload.QueueLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;

import harness.Game;
import harness.Harness;
import harness.Script;

@RunWith(RobolectricTestRunner.class)
public class PreloaderTest {
    /**
     * MainActivity keeps its Preloader in a private field, so the tests read it by reflection.
     */
    private static Preloader preloader(Game game) throws Exception {
        Field field = MainActivity.class.getDeclaredField("preloader");
        field.setAccessible(true);
        return (Preloader) field.get(game.activity);
    }

    @Test
    public void preloadFetchesWhatIsNotLocalAndPausesWhenTurnedOff() throws Exception {
        Game game = Game.start();
        // res/extra.png is not on the device at start; it only appears once preloading fetches it.
        File extra = new File(preloader(game).getLocalPath("res/extra.png"));
        // The queue of what is not local is built on a thread of its own after the start.
        Field list = Preloader.class.getDeclaredField("preloadList");
        list.setAccessible(true);
        // Waits until preloadList is non-null so the on and off calls below act on a built queue.
        game.await(() -> {
            try {
                return list.get(preloader(game)) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Turning it on and straight off, then letting 1 s pass, must not finish the preload: an
        // empty string on preloadComplete marks the whole preload as done.
        Script.call("preload", "on");
        Script.call("preload", "off");
        Harness.advance(1000);
        assertFalse(Script.received("preloadComplete").contains(""));

        Script.call("preload", "on");
        // After turning it on again, both the file's own completion and the final empty-string one
        // arrive.
        game.await(() -> Script.received("preloadComplete").contains(""));
        assertTrue(Script.received("preloadComplete").contains("res/extra.png"));
        assertTrue(extra.exists());
        // Each progress report is "done:total"; the last has both equal and no report has done
        // above total.
        String[] progress = Script.last("preloadProgress").split(":");
        assertEquals(progress[0].trim(), progress[1].trim());
        for (String step : Script.received("preloadProgress")) {
            String[] bytes = step.split(":");
            assertTrue(step, Long.parseLong(bytes[0].trim()) <= Long.parseLong(bytes[1].trim()));
        }
    }

    @Test
    public void preloadWithAListLoadsJustThoseFiles() throws Exception {
        Game game = Game.start();
        Preloader preloader = preloader(game);
        // With a JSON list, only the named files load, so res/extra.png stays absent.
        Script.call("preload", "[\"clothes/hat_y.bin\",\"res/a.png\"]");
        game.await(() -> new File(preloader.getLocalPath("clothes/hat_y.bin")).exists());
        assertFalse(new File(preloader.getLocalPath("res/extra.png")).exists());
    }

    @Test
    public void networkLossPausesTheUpdateAndItsReturnResumesIt() throws Exception {
        Game game = Game.start();
        Preloader preloader = preloader(game);
        // Back to the state of a running update, whose queue the loader holds.
        Field updated = Preloader.class.getDeclaredField("isUpdated");
        updated.setAccessible(true);
        updated.set(preloader, false);
        Field field = Preloader.class.getDeclaredField("loader");
        field.setAccessible(true);
        QueueLoader loader = (QueueLoader) field.get(preloader);

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network and broadcasting the connectivity change pauses the loader;
        // restoring the saved NetworkInfo and broadcasting again resumes it.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Harness.idle();
        assertTrue(loader.isPaused());
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Harness.idle();
        assertFalse(loader.isPaused());
    }

    @Test
    public void clothesAreDownloadedAndDecoded() throws Exception {
        Game game = Game.start();
        Preloader preloader = preloader(game);
        // toJSONString of a string yields a quoted JSON string, so jsonStrArray holds the array as
        // a string, not as a JSON array.
        String parts = JSON.toJSONString("[\"clothes/hat_x.bin\",\"clothes/hat_y.bin\",\"clothes/hat_z.bin\"]");
        String args = "{\"groupName\":\"g\",\"resName\":\"hat\",\"jsonStrArray\":" + parts + "}";
        // loadClothes answers clothesDecodeCompleted with the group and resource names; the
        // skeleton JSON must hold an armature key and the texture must begin with the PNG
        // signature.
        JSONObject done = JSON.parseObject(game.call("loadClothes", args, "clothesDecodeCompleted"));
        assertEquals("g", done.getString("groupName"));
        assertEquals("hat", done.getString("resName"));
        File ske = new File(preloader.getLocalPath("clothes/hat_ske.json"));
        assertTrue(JSON.parseObject(new String(Files.readAllBytes(ske.toPath()), "UTF-8")).containsKey("armature"));
        byte[] png = Files.readAllBytes(new File(preloader.getLocalPath("clothes/hat_tex.png")).toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));

        // Decoding again takes the parts from the cache.
        ske.delete();
        assertEquals("hat", JSON.parseObject(game.call("clothesDecode", args, "clothesDecodeCompleted")).getString("resName"));
        assertTrue(ske.exists());

        // The server's next version changes the skeleton part: the next start drops what it decoded.
        File versions = new File(preloader.getLocalPath("v.json"));
        // Waits until the local version file v.json lists hat_x.bin, so the relaunch has a
        // recorded version to compare.
        game.await(() -> {
            try {
                return new String(Files.readAllBytes(versions.toPath()), "UTF-8").contains("clothes/hat_x.bin");
            } catch (IOException e) {
                return false;
            }
        });
        // Raising the server version to 4 and relaunching removes the decoded skeleton, while
        // hat_tex.json is kept.
        game.servers.config.set("version", 4);
        game.controller.pause().stop().destroy();
        Game.launch(game.servers);
        assertFalse(ske.exists());
        assertTrue(new File(preloader.getLocalPath("clothes/hat_tex.json")).exists());
    }

    @Test
    public void pathsStayInsideTheSaveRoot() throws Exception {
        Preloader preloader = preloader(Game.start());
        // isInsideSaveRoot accepts a plain relative path and rejects paths climbing out with "..",
        // including into a sibling folder, and the empty path.
        Method inside = Preloader.class.getDeclaredMethod("isInsideSaveRoot", String.class);
        inside.setAccessible(true);
        assertTrue((Boolean) inside.invoke(preloader, "res/a.png"));
        assertFalse((Boolean) inside.invoke(preloader, "../x.png"));
        assertFalse((Boolean) inside.invoke(preloader, "../game2/x.png"));
        assertFalse((Boolean) inside.invoke(preloader, ""));

        // getDecodeClothePath drops a leading "12/" segment, so "12/a/b.png" maps to a/b.png,
        // while "12" in the middle is left as it is.
        assertEquals(preloader.getLocalPath("a/b.png"), preloader.getDecodeClothePath("12/a/b.png"));
        assertEquals(preloader.getLocalPath("a/12/b.png"), preloader.getDecodeClothePath("a/12/b.png"));
    }

    @Test
    public void decodeRestoresTheSegmentOrder() throws Exception {
        byte[] original = new byte[1000];
        for (int i = 0; i < original.length; i++) {
            // Each byte is i mod 251, for example byte 260 holds 9.
            original[i] = (byte) (i % 251);
        }
        // Stored as segments 2, 4, 1, 5, 3 of [0,10) [10,300) [300,330) [330,540) [540,1000).
        int[][] stored = {{10, 300}, {330, 540}, {0, 10}, {540, 1000}, {300, 330}};
        byte[] bin = new byte[1000];
        int at = 0;
        for (int[] segment : stored) {
            System.arraycopy(original, segment[0], bin, at, segment[1] - segment[0]);
            at += segment[1] - segment[0];
        }
        File out = new File(Files.createTempDirectory("decode").toFile(), "hat_tex.png");
        // The decoder is given the reordered bytes and must write the original 1000 bytes to
        // hat_tex.png.
        new DragonClothesDecode(null).decodeFileStream(out.getPath(), false, new ByteArrayInputStream(bin), new ArrayList<TmpBytes>());
        assertArrayEquals(original, Files.readAllBytes(out.toPath()));

        // A stream that gives a few bytes a read and tells nothing of its length decodes the same.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(bin)) {
            @Override
            public int available() {
                return 0;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 7));
            }
        };
        File again = new File(out.getParentFile(), "cap_tex.png");
        new DragonClothesDecode(null).decodeFileStream(again.getPath(), false, trickle, new ArrayList<TmpBytes>());
        assertArrayEquals(original, Files.readAllBytes(again.toPath()));
    }

    @Test
    public void progressTextShowsSizesAndNeverMovesBack() throws Exception {
        MainActivity activity = Game.start().activity;
        // The bar is reset to 0 first so the 25% set below can be seen.
        activity.progressBar.setProgress(0);
        // Trace: 256000/1024000 is 25%, shown in kilobytes as 256000/1024 = 250.00 of 1000.00.
        activity.onUpdateProgress(256000, 1024000);
        assertEquals(25, activity.progressBar.getProgress());
        assertEquals("资源下载中...[250.00千字节/1000.00 千字节]    25%", activity.progressText.getText().toString());
        // 1572864 and 3145728 bytes show as 1.50 and 3.00 megabytes at 50%.
        activity.onUpdateProgress(1572864, 3145728);
        assertEquals("资源下载中...[1.50兆字节/3.00 兆字节]    50%", activity.progressText.getText().toString());
        // Exactly 1048576 bytes is still shown as 1024.00 kilobytes; the percentage is
        // right-aligned, so 100% takes the place of the leading space.
        activity.onUpdateProgress(1048576, 1048576);
        assertEquals("资源下载中...[1024.00千字节/1024.00 千字节]   100%", activity.progressText.getText().toString());
        // A report of 1 byte would be 0%, but the bar and the text stay at 100%.
        activity.onUpdateProgress(1, 1048576);
        assertEquals(100, activity.progressBar.getProgress());
        assertTrue(activity.progressText.getText().toString().endsWith("100%"));
    }
}
