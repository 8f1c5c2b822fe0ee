/*
 * Stand-in for the ad SDK's ad description: the splash sound settings the presenter reads.
 */
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public static class AdSplashInfo {
        /** 1 muted, 2 with sound, 3 as the system volume says. */
        public int mute;
        public String speakerIconUrl;
        public String speakerMuteIconUrl;
    }

    public AdSplashInfo adSplashInfo = new AdSplashInfo();
}
