/*
 * Stand-in for the ad SDK's ad response template: it carries the ad's AdInfo.
 */
package com.kwad.sdk.core.response.model;

public class AdTemplate {
    public final AdInfo adInfo;

    public AdTemplate(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
