package harness;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

/**
 * Runs the app as a phone does (README "Run the game"): the stand-ins start, the launcher opens
 * the game, the update runs, then the script's part is played: -Dcalls="name=param|name|back".
 * -Dstandin=down starts no stand-in; -Dconfig.KEY=VALUE changes the config the stand-in answers.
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
