package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServers;

/**
 * What the device and the network do for the app under Robolectric: the stand-in servers, https
 * routed to them, okdownload's provider and free space, and fresh SDK singletons for each start.
 */
public final class Harness {
    private static StandInServers servers;

    private Harness() {
    }

    /** The stand-in servers, started once, answering plainly, with every https host routed to them. */
    public static synchronized StandInServers servers() throws IOException {
        if (servers == null) {
            servers = new StandInServers();
        }
        servers.config.reset();
        servers.platform.reset();
        System.setProperty("standin.port", String.valueOf(servers.port()));
        route();
        return servers;
    }

    /** Routes https to a port where nothing listens, as when the servers are down. */
    public static void serversDown() throws IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("standin.port", String.valueOf(closed.getLocalPort()));
        }
        route();
    }

    /**
     * Sends https://host/path to http://127.0.0.1:port/host/path; the URLs in the code stay. The
     * factory is JVM-wide and can be set once, so it reads the port on every connection.
     */
    private static void route() {
        if (System.getProperty("standin.routed") != null) {
            return;
        }
        System.setProperty("standin.routed", "true");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, Proxy.NO_PROXY);
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                int port = Integer.parseInt(System.getProperty("standin.port"));
                return new URL("http", "127.0.0.1", port, "/" + u.getHost() + u.getFile()).openConnection(proxy);
            }
        });
    }

    /**
     * Does what the system does at app start for okdownload (its provider), gives the files dir
     * free space (Robolectric reports none), and drops every singleton an earlier start left.
     */
    public static void prepare(Application app) throws ReflectiveOperationException {
        setStatic(OkDownload.class, "singleton", null);
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        ShadowStatFs.registerStats(app.getFilesDir().getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        setStatic(Class.forName("cn.uc.gamesdk.UCGameSdk"), "sdk", null);
        setStatic(Class.forName("cn.sirius.nga.NGASDKFactory"), "sdk", null);
        setStatic(Class.forName("com.teltario.msdk.CYJHBaseCore"), "instance", null);
        setStatic(Class.forName("com.teltario.msdk.CYJHBaseCore"), "sdkapi", null);
        for (String field : new String[]{"ChenYouUid", "ChenYouSsion", "ChenYouToken", "ChenYouOAID"}) {
            setStatic(Class.forName("com.teltario.model.CYJHUserInfo"), field, "");
        }
        setStatic(Class.forName("com.teltario.toolspublic.CYJHGrantDelegate"), "listener", null);
    }

    public static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main thread's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, for at most timeoutMillis of real time. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
