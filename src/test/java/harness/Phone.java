package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.teltario.toolspublic.CYJHToolClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone for a run: starts the activities the app asks for, answers permission requests
 * (granted, unless -Dpermissions=deny), destroys finished activities, lets time pass, and prints
 * what changes on screen.
 */
public final class Phone {
    public final Watcher watcher = new Watcher();
    public Activity screen;
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private ActivityController<? extends Activity> current;

    public Activity start(Intent intent) throws ClassNotFoundException {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        System.out.println("[screen] " + target.activityInfo.name);
        current = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup();
        running.add(current);
        screen = current.get();
        watcher.poll(screen);
        return screen;
    }

    /** Starts the app's activities the current screen asked for; prints any other intent. */
    public void follow(long settleMillis) throws Exception {
        Intent next;
        while (screen != null && (next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                answerPermissions(next);
                settle(settleMillis);
                continue;
            }
            if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) == null) {
                System.out.println("[intent] " + next.getAction() + " " + next.getData());
                continue;
            }
            start(next);
            settle(settleMillis);
        }
    }

    /** The system's permission dialog: the activity pauses, the player answers, it resumes. */
    private void answerPermissions(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        boolean grant = !"deny".equals(System.getProperty("permissions"));
        System.out.println("[permission] " + String.join(",", names) + (grant ? " granted" : " denied"));
        current.pause();
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        current.resume();
    }

    /** Lets the app work for the given real time while its clock moves on as fast. */
    public void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Harness.advance(50);
            watcher.poll(screen);
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                if (controller.get().isFinishing()) {
                    running.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
            Thread.sleep(10);
        }
    }

    /** Taps the view of that id name, on the dialog on top when one shows, else on the screen. */
    public void tap(String name) {
        View root = screen.getWindow().getDecorView();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                root = dialogs.get(i).getWindow().getDecorView();
                break;
            }
        }
        int id = CYJHToolClass.getIdByName(name, "id", screen.getPackageName(), screen);
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("nothing shown has the id " + name);
        }
        view.performClick();
    }

    public void back() {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public void end() {
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("[process] killed");
        }
    }
}
