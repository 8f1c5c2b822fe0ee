package harness;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the SDK demo screen (README "Run the SDK demo"): the stand-ins start, the demo opens and
 * inits, then the buttons named in -Dtaps="loginBtn|payBtn|back" are tapped in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Harness.servers();
        Harness.prepare(app);

        Phone phone = new Phone();
        phone.start(new Intent(app, com.velreVia.view.MainActivity.class));
        phone.settle(2500);
        phone.follow(2500);
        String taps = System.getProperty("taps", "");
        for (String name : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            System.out.println("[tap] " + name);
            if (name.equals("back")) {
                phone.back();
            } else {
                phone.tap(name);
            }
            phone.settle(1500);
            phone.follow(2500);
        }
        phone.end();
    }
}
