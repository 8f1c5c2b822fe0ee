package harness;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

/**
 * Runs the app as a phone does (README "Run the game"): the stand-ins start, the launcher opens
 * the game, the update runs, then the script's part is played: -Dcalls="name=param|name|back",
 * where tap=ID taps the view of that id name on the dialog on top, else on the screen.
 * -Dstandin=down starts no stand-in; -Dconfig.KEY=VALUE changes the config the stand-in answers;
 * -Dplatform.update=FORCE,MESSAGE,URL and -Dplatform.notice=TYPE,MESSAGE,URL set the platform
 * stand-in's update and login notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if ("down".equals(System.getProperty("standin"))) {
            Harness.serversDown();
        } else {
            StandInServers servers = Harness.servers();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("config.")) {
                    servers.config.set(name.substring("config.".length()), value(System.getProperty(name)));
                }
            }
            String[] update = System.getProperty("platform.update", "").split(",", 3);
            if (update.length == 3) {
                servers.platform.setUpdate(Integer.parseInt(update[0]), update[1], update[2]);
            }
            String[] notice = System.getProperty("platform.notice", "").split(",", 3);
            if (notice.length == 3) {
                servers.platform.setNotice(Integer.parseInt(notice[0]), notice[1], notice[2]);
            }
        }
        Harness.prepare(app);

        Phone phone = new Phone();
        phone.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        phone.settle(2500);
        phone.follow(4000);
        String calls = System.getProperty("calls", "");
        for (String call : calls.isEmpty() ? new String[0] : calls.split("\\|")) {
            System.out.println("[script] " + call);
            int eq = call.indexOf('=');
            if (call.equals("back")) {
                phone.back();
            } else if (call.startsWith("tap=")) {
                phone.tap(call.substring("tap=".length()));
            } else {
                Script.call(eq < 0 ? call : call.substring(0, eq), eq < 0 ? "" : call.substring(eq + 1));
            }
            phone.settle(1500);
            phone.follow(4000);
        }
        phone.end();
    }

    private static Object value(String text) {
        if (text.matches("-?\\d+")) {
            return Integer.parseInt(text);
        }
        return text.equals("true") || text.equals("false") ? Boolean.parseBoolean(text) : text;
    }
}
