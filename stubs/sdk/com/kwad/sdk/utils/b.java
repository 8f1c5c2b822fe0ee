/*
 * Stand-in for the ad SDK's global settings: b() says whether the app turned all ad sound off.
 */
package com.kwad.sdk.utils;

public class b {
    private static final b settings = new b();
    private volatile boolean soundDisabled;

    public static b a() {
        return settings;
    }

    public boolean b() {
        return soundDisabled;
    }

    public void a(boolean soundDisabled) {
        this.soundDisabled = soundDisabled;
    }
}
