/*
 * Drives the SDK's dialogs under Robolectric. Each test sets what PlatformServer answers, plays
 * sdkLogin through the script, takes the newest dialog from ShadowDialog, and checks three things:
 * its message, its three button labels and what each tap does. The helpers share one lookup: view
 * resolves an id name to a resource id in the dialog's package, and text, labels and click build
 * on it. login must be given the dialog it replaces, because ShadowDialog keeps reporting the old
 * one until a new one appears. The exit test builds a CYJHCore directly with a proxy listener
 * instead of starting the game.
 */
package com.teltario.dialog;

import static com.talratra.g1.ChannelSteps.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talratra.g1.ChannelSteps;
import com.teltario.api.sdk.CYJHCore;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHUserInfo;
import com.teltario.toolspublic.CYJHToolClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import harness.Game;
import harness.Script;
import standin.PlatformServer;

/** The SDK's dialogs: update (force 2, 1, 0), login notice (actionType 0, 1) and exit confirm. */
@RunWith(RobolectricTestRunner.class)
public class CYJHDialogCommonTest {
    @Test
    public void updateDialogsFollowForce() throws Exception {
        Game game = ChannelSteps.ready();
        PlatformServer platform = game.servers.platform;
        // force 2: 关闭 only; it closes and login stops
        platform.setUpdate(2, "stopped", "https://dl.example/2");
        // A null previous accepts the first dialog that appears.
        Dialog stopped = login(game, null);
        assertEquals("stopped", text(stopped, "chenyou_id_dialog_message"));
        // labels reads close, down and one-close in that order, so "-|-|关闭" means only the single
        // button is shown.
        assertEquals("-|-|关闭", labels(stopped));
        // Not cancelable, so the back key cannot dismiss it.
        assertFalse(shadowOf(stopped).isCancelable());
        click(stopped, "chenyou_one_close");
        assertFalse(stopped.isShowing());
        // force 1: 下载 only; it opens the download and stays
        platform.setUpdate(1, "required", "https://dl.example/1");
        // Passing stopped makes the wait skip the dismissed dialog, which ShadowDialog still
        // reports as latest.
        Dialog required = login(game, stopped);
        assertEquals("-|-|下载", labels(required));
        click(required, "chenyou_one_close");
        // opened removes the intent it reads, so each later check sees only newer starts.
        assertEquals("https://dl.example/1", opened(game));
        // The dialog stays up after the download opens, unlike force 0 below, where the same
        // download closes it.
        assertTrue(required.isShowing());
        // force 0: 下载 opens the download, 关闭 goes on to log in
        platform.setUpdate(0, "optional", "https://dl.example/0");
        Dialog optional = login(game, required);
        // Two buttons here: chenyou_close_button carries 关闭 and chenyou_down_button carries 下载,
        // while the single button is hidden.
        assertEquals("关闭|下载|-", labels(optional));
        click(optional, "chenyou_down_button");
        assertEquals("https://dl.example/0", opened(game));
        assertFalse(optional.isShowing());
        // A fresh sdkLogin brings the optional dialog back, and its 关闭 lets login go on.
        click(login(game, optional), "chenyou_close_button");
        game.await(() -> Script.last("onSdkLoginBack") != null);
        assertEquals(CYJHUserInfo.ChenYouUid, JSON.parseObject(Script.last("onSdkLoginBack")).getString("player_uid"));
        // One login request in the whole test shows that the force 2 and force 1 rounds and the
        // download tap never reached it.
        assertEquals(1, requests(game, "login").size());
    }

    @Test
    public void loginNoticesLeadOnToLogin() throws Exception {
        Game game = ChannelSteps.ready();
        // actionType 0: 知道了 only; it completes login
        game.servers.platform.setNotice(0, "welcome", "");
        Dialog welcome = login(game, null);
        assertEquals("welcome", text(welcome, "chenyou_id_dialog_message"));
        assertEquals("-|-|知道了", labels(welcome));
        // No callback yet: the login result is held until the notice is acknowledged.
        assertTrue(Script.received("onSdkLoginBack").isEmpty());
        click(welcome, "chenyou_one_close");
        assertEquals(1, Script.received("onSdkLoginBack").size());
        // actionType 1: 详情 opens the page, 关闭 completes login
        game.servers.platform.setNotice(1, "news", "https://news.example/1");
        Dialog news = login(game, welcome);
        assertEquals("关闭|详情|-", labels(news));
        click(news, "chenyou_down_button");
        // 详情 only opens the page; the callback count stays at one.
        assertEquals("https://news.example/1", opened(game));
        assertEquals(1, Script.received("onSdkLoginBack").size());
        // A new sdkLogin shows the notice again, and 关闭 completes the second login.
        click(login(game, news), "chenyou_close_button");
        assertEquals(2, Script.received("onSdkLoginBack").size());
        assertEquals(CYJHUserInfo.ChenYouUid, JSON.parseObject(Script.last("onSdkLoginBack")).getString("player_uid"));
    }

    @Test
    public void exitConfirmCancelsOrExits() throws Exception {
        // A bare Activity rather than the game, so only CYJHCore and its exit dialog are involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> exits = new ArrayList<>();
        // The dynamic proxy answers every listener method with null and records only
        // ExitCallback's first argument.
        CYJHPlatFormCallBackListener listener = (CYJHPlatFormCallBackListener) Proxy.newProxyInstance(
                CYJHPlatFormCallBackListener.class.getClassLoader(), new Class<?>[]{CYJHPlatFormCallBackListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("ExitCallback")) {
                        exits.add((Integer) args[0]);
                    }
                    return null;
                });
        CYJHCore core = new CYJHCore(activity, CYJHConfigBean.inflactBean(activity, new Properties()), listener);
        // A uid is set so the test can see 取消 keep it and 确定 clear it.
        CYJHUserInfo.ChenYouUid = "u1";
        // 取消 reports -1 and keeps the player
        core.exitGame(new HashMap<>(), activity);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出游戏", text(confirm, "chenyou_id_dialog_message"));
        assertEquals("确定|取消|-", labels(confirm));
        // In the exit dialog chenyou_down_button carries 取消, so this tap cancels.
        click(confirm, "chenyou_down_button");
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList(-1), exits);
        assertEquals("u1", CYJHUserInfo.ChenYouUid);
        // 确定 drops the player and reports 0
        core.exitGame(new HashMap<>(), activity);
        // chenyou_close_button carries 确定 here.
        click(ShadowDialog.getLatestDialog(), "chenyou_close_button");
        assertEquals(Arrays.asList(-1, 0), exits);
        assertEquals("", CYJHUserInfo.ChenYouUid);
    }

    /** Plays sdkLogin and waits for the dialog after previous. */
    private static Dialog login(Game game, Dialog previous) {
        Script.call("sdkLogin", "");
        // Waits for a dialog other than previous; Game.await runs the main thread and fails after
        // 20 s.
        game.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static TextView view(Dialog dialog, String id) {
        // The id is looked up by name in the dialog context's package through CYJHToolClass.
        return dialog.findViewById(CYJHToolClass.getIdByName(id, "id", dialog.getContext().getPackageName(), dialog.getContext()));
    }

    private static String text(Dialog dialog, String id) {
        return view(dialog, id).getText().toString();
    }

    /** The three buttons' labels, "-" for a hidden one. */
    private static String labels(Dialog dialog) {
        StringBuilder labels = new StringBuilder();
        for (String id : new String[]{"chenyou_close_button", "chenyou_down_button", "chenyou_one_close"}) {
            TextView button = view(dialog, id);
            // isShown is false when the view or a parent is not visible, which marks a hidden
            // button. The separator goes before every label but the first, e.g. "关闭|下载|-".
            labels.append(labels.length() > 0 ? "|" : "").append(button.isShown() ? button.getText() : "-");
        }
        return labels.toString();
    }

    private static void click(Dialog dialog, String id) {
        // performClick returns true only when a click listener ran, so a button without one fails
        // with its id as the message.
        assertTrue(id, view(dialog, id).performClick());
    }

    /** The page the SDK opened last. */
    private static String opened(Game game) {
        // The SDK is expected to have opened a page as ACTION_VIEW with the URL as its data.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
