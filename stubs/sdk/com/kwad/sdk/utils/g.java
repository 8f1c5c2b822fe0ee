/*
 * Stand-in for the ad SDK's speaker watcher: its listener hears a() when the audio output changes.
 */
package com.kwad.sdk.utils;

public class g {
    public interface a {
        void a();

        void b();
    }
}
