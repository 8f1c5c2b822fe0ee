package harness;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * The script's side of the engine stand-in: what the app sent it, and calls into the app.
 */
public final class Script {
    private Script() {
    }

    public static EgretNativeAndroid engine() {
        return EgretNativeAndroid.current;
    }

    /** Every value the app sent under name, oldest first. */
    public static List<String> received(String name) {
        List<String> values = new ArrayList<>();
        EgretNativeAndroid engine = engine();
        if (engine == null) {
            return values;
        }
        synchronized (engine.sent) {
            for (String[] pair : engine.sent) {
                if (pair[0].equals(name)) {
                    values.add(pair[1]);
                }
            }
        }
        return values;
    }

    /** The newest value sent under name, or null. */
    public static String last(String name) {
        List<String> values = received(name);
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    public static void call(String name, String param) {
        if (!engine().callFromScript(name, param)) {
            throw new IllegalArgumentException("the app registered no interface " + name);
        }
    }
}
