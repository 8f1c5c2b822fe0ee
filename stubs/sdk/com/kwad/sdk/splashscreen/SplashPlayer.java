/*
 * Stand-in for the ad SDK's splash video player (no video is decoded). It keeps the sound state
 * the presenters set and their listeners; the host drives playback with play, complete, error and
 * speakerChanged.
 */
package com.kwad.sdk.splashscreen;

import com.kwad.sdk.contentalliance.detail.video.d;
import com.kwad.sdk.utils.g;

import java.util.ArrayList;
import java.util.List;

public class SplashPlayer {
    private final List<d> videoListeners = new ArrayList<>();
    private final List<g.a> speakerListeners = new ArrayList<>();
    private boolean soundOn;

    public void a(d listener) {
        videoListeners.add(listener);
    }

    public void b(d listener) {
        videoListeners.remove(listener);
    }

    public void a(g.a listener) {
        speakerListeners.add(listener);
    }

    public void b(g.a listener) {
        speakerListeners.remove(listener);
    }

    /** Sets the sound; byUser says whether the player asked for it. */
    public void a(boolean soundOn, boolean byUser) {
        this.soundOn = soundOn;
        System.out.println("[kwad] player sound " + (soundOn ? "on" : "off") + (byUser ? " (user)" : ""));
    }

    /** Keeps the screen on while the splash video shows. */
    public void a(boolean keepScreenOn) {
        System.out.println("[kwad] player keep screen on " + keepScreenOn);
    }

    /** Pauses playback when the page hides. */
    public void d() {
        System.out.println("[kwad] player paused");
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void play() {
        for (d listener : new ArrayList<>(videoListeners)) {
            listener.c();
            listener.d();
        }
    }

    public void complete() {
        for (d listener : new ArrayList<>(videoListeners)) {
            listener.f();
        }
    }

    public void error(int what, int extra) {
        for (d listener : new ArrayList<>(videoListeners)) {
            listener.a(what, extra);
        }
    }

    public void speakerChanged() {
        for (g.a listener : new ArrayList<>(speakerListeners)) {
            listener.a();
        }
    }
}
