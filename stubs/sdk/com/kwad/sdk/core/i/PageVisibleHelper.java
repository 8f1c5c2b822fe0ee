/*
 * Stand-in for the ad SDK's page visibility helper: the host tells it when the splash page shows
 * or hides, and it tells every registered callback.
 */
package com.kwad.sdk.core.i;

import java.util.ArrayList;
import java.util.List;

public class PageVisibleHelper {
    private final List<c> callbacks = new ArrayList<>();

    public void a(c callback) {
        callbacks.add(callback);
    }

    public void b(c callback) {
        callbacks.remove(callback);
    }

    public void show() {
        for (c callback : new ArrayList<>(callbacks)) {
            callback.a_();
        }
    }

    public void hide() {
        for (c callback : new ArrayList<>(callbacks)) {
            callback.e();
        }
    }
}
