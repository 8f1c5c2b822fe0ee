/*
 * Runs the SDK demo MainActivity and checks its buttons by what they print. start tees System.out
 * into a buffer. tap clicks a view, then runs the main thread until the given text appears once
 * more than before. Counting occurrences rather than presence lets the same message be awaited
 * again after earlier taps. Setup waits for the init message and a non-empty token before each
 * test, and restore puts the console back.
 */
package com.velreVia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Process;

import com.talratra.g1.R;
import com.teltario.model.CYJHUserInfo;
import com.teltario.toolspublic.CYJHToolClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import cn.uc.gamesdk.UCGameSdk;
import harness.Harness;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by the Tee and count, which both lock on it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private StandInServers servers;
    private MainActivity demo;

    @Before
    public void start() throws Exception {
        // The listener's results are only printed: keep a copy of the console.
        System.setOut(new PrintStream(new Tee(console, out), true, "UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        servers = Harness.servers();
        Harness.prepare(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("初始化成功", 1);
        // The token being set shows the SDK finished its start-up requests.
        assertTrue(Harness.idleUntil(() -> !CYJHUserInfo.ChenYouToken.isEmpty(), 20000));
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    @Test
    public void buttonsResolveToTheirIdsAndTapsCallTheSdk() {
        String[] names = {"loginBtn", "loginserver", "entryGameView", "logincreate", "loginRoleLevel", "logoutBtn",
                "logoutaccount", "payBtn", "realName", "changeAccountBtn", "adplayer"};
        int[] ids = {R.id.loginBtn, R.id.loginserver, R.id.entryGameView, R.id.logincreate, R.id.loginRoleLevel,
                R.id.logoutBtn, R.id.logoutaccount, R.id.payBtn, R.id.realName, R.id.changeAccountBtn, R.id.adplayer};
        for (int i = 0; i < names.length; i++) {
            // Each name must resolve through getIdByName to the generated R id and carry a click
            // listener.
            assertEquals(names[i], ids[i], CYJHToolClass.getIdByName(names[i], "id", demo.getPackageName(), demo));
            assertTrue(names[i], demo.findViewById(ids[i]).hasOnClickListeners());
        }

        // Matches the printed text exactly, including the two spaces.
        tap(R.id.loginBtn, "登陆成功: uid:  uc");
        // Each recorded request is an array whose first element is the path.
        assertTrue(servers.platform.requests.stream().anyMatch(r -> r[0].equals("/android/usdk/login")));
        tap(R.id.entryGameView, "[uc] submitRoleData");
        // The stand-in's cashier answers unpaid.
        tap(R.id.payBtn, "支付失败");
        // isExit=1: the logout button exits through UC and the process ends.
        tap(R.id.logoutBtn, "退出成功");
        // The logout exit finishes the demo activity.
        assertTrue(demo.isFinishing());
    }

    @Test
    public void changeAccountLogsOutOnlyWithALogin() {
        // Before any login, a switch fails.
        tap(R.id.changeAccountBtn, "切换账号失败");
        tap(R.id.loginBtn, "登陆成功");
        tap(R.id.changeAccountBtn, "注销成功");
        assertEquals("", CYJHUserInfo.ChenYouUid);
        // A logout ends the login too.
        tap(R.id.loginBtn, "登陆成功");
        tap(R.id.logoutaccount, "注销成功");
        tap(R.id.changeAccountBtn, "切换账号失败");
        // No successful switch was printed at any point in this test.
        assertEquals(0, count("切换账号成功"));
    }

    @Test
    public void failedSwitchesAreToldAsSwitches() throws Exception {
        tap(R.id.loginBtn, "登陆成功");
        tap(R.id.changeAccountBtn, "注销成功");
        // Waits until the platform has seen a getChannelGameInfo request before driving UC's login
        // by hand.
        assertTrue(Harness.idleUntil(() -> servers.platform.requests.stream()
                .anyMatch(r -> r[0].endsWith("/getChannelGameInfo")), 20000));
        // The player signs in again on UC's page, and the platform refuses each answer.
        for (String fault : new String[]{"uid", "code", "data"}) {
            servers.platform.failNext(fault);
            int before = count("切换账号失败");
            // Calling UC's login directly plays the player signing in again.
            UCGameSdk.defaultSdk().login(demo, null);
            // Each fault must show up as a failed switch, one more per round, and never as a
            // failed login.
            await("切换账号失败", before + 1);
        }
        assertEquals(0, count("登陆失败"));
    }

    @Test
    public void exitWithoutTheSdksExitEndsTheProcess() throws Exception {
        // isexit is private, so reflection sets it false to take the exit that skips the SDK.
        Field exit = MainActivity.class.getDeclaredField("isexit");
        exit.setAccessible(true);
        exit.set(demo, false);
        demo.findViewById(R.id.logoutBtn).performClick();
        assertTrue(demo.isFinishing());
        // ShadowProcess records killProcess for this pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Taps the button and runs the main thread until text is printed once more. */
    private void tap(int id, String text) {
        int before = count(text);
        demo.findViewById(id).performClick();
        await(text, before + 1);
    }

    private void await(String text, int times) {
        // Game gives this wait as 20 s; the message names the text that never came.
        assertTrue("no " + text, Harness.idleUntil(() -> count(text) >= times, 20000));
    }

    private int count(String text) {
        String printed;
        synchronized (out) {
            // Locking out keeps the Tee from writing while the bytes are copied.
            printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one is the count:
        // "a登陆成功b登陆成功" splits into 3 parts, meaning 2 matches. Pattern.quote makes characters such
        // as '[' or ':' match literally.
        return printed.split(Pattern.quote(text), -1).length - 1;
    }

    /** Writes to the console and keeps a copy. */
    private static final class Tee extends OutputStream {
        private final PrintStream console;
        private final ByteArrayOutputStream copy;

        Tee(PrintStream console, ByteArrayOutputStream copy) {
            this.console = console;
            this.copy = copy;
        }

        @Override
        public void write(int c) {
            // A single byte goes through the array write, so both targets take it under the same
            // lock.
            write(new byte[]{(byte) c}, 0, 1);
        }

        @Override
        public void write(byte[] bytes, int off, int len) {
            // One lock around both writes keeps the copy in the console's order when threads print
            // at once.
            synchronized (copy) {
                console.write(bytes, off, len);
                copy.write(bytes, off, len);
            }
        }
    }
}
