/*
 * Stand-in for the Egret native engine (EgretNativeAndroid), which renders the game's JavaScript.
 * It renders nothing: it keeps the interfaces the app registers so that a caller can play the
 * script's part through callFromScript, and prints every callExternalInterface the app makes.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    /** The engine the app created last, for the caller that plays the script. */
    public static volatile EgretNativeAndroid current;
    /** Whether the device has OpenGL ES 2.0; a caller sets it false to play a device without. */
    public static volatile boolean glEs2 = true;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** Every name/value pair the app sent to the script, in order. */
    public final List<String[]> sent = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Context context;
    private FrameLayout root;
    private String entry;
    private boolean running;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = this;
    }

    public boolean checkGlEsVersion() {
        return glEs2;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        synchronized (sent) {
            sent.add(new String[]{name, value});
        }
        System.out.println("[egret] callExternalInterface " + name + " " + value);
    }

    /** Plays the script: calls the interface the app registered under name. */
    public boolean callFromScript(String name, String param) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(param);
        return true;
    }

    public boolean initialize(String entry) {
        if (entry == null || entry.isEmpty()) {
            return false;
        }
        this.entry = entry;
        running = true;
        System.out.println("[egret] initialize " + entry + " preloadPath=" + config.preloadPath);
        // The engine reports its state through the app's "@onState" interface once it starts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callFromScript("@onState", "{\"state\":\"starting\"}");
                callFromScript("@onState", "{\"state\":\"running\"}");
            }
        });
        return true;
    }

    public String getEntry() {
        return entry;
    }

    public FrameLayout getRootFrameLayout() {
        if (root == null) {
            root = new FrameLayout(context);
        }
        return root;
    }

    public void exitGame() {
        running = false;
        System.out.println("[egret] exitGame");
    }

    public boolean isRunning() {
        return running;
    }

    public void resume() {
    }

    public void pause() {
    }
}
