package harness;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.talratra.g1.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.StandInServers;

/**
 * The game's MainActivity started as the launcher starts it, against the stand-ins, for tests.
 */
public final class Game {
    public final StandInServers servers;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private Game(StandInServers servers, ActivityController<MainActivity> controller) {
        this.servers = servers;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Stand-ins up and plain; nothing started yet. */
    public static StandInServers device() throws Exception {
        StandInServers servers = Harness.servers();
        Harness.prepare(RuntimeEnvironment.getApplication());
        return servers;
    }

    /** Starts MainActivity on a device set up by device(), without waiting for its update. */
    public static Game starting(StandInServers servers) {
        return new Game(servers, Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Starts MainActivity on a device set up by device(), and waits for the update to end. */
    public static Game launch(StandInServers servers) {
        Game game = starting(servers);
        game.await(() -> Script.engine().getEntry() != null);
        return game;
    }

    /** A fresh device where the phone-state permission is granted, the game started and updated. */
    public static Game start() throws Exception {
        StandInServers servers = device();
        grantPhoneState();
        return launch(servers);
    }

    public static void grantPhoneState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Plays one script call and runs the main thread until the app answers under reply. */
    public String call(String name, String param, String reply) {
        int before = Script.received(reply).size();
        Script.call(name, param);
        await(() -> Script.received(reply).size() > before);
        return Script.last(reply);
    }

    /** Runs the main thread until the condition holds; fails after 20 s. */
    public void await(BooleanSupplier condition) {
        if (!Harness.idleUntil(condition, 20000)) {
            throw new AssertionError("timed out");
        }
    }
}
