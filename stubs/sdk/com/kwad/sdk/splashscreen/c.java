/*
 * Stand-in for the ad SDK's splash page context, which the SDK hands its splash presenters: the
 * app's listener (a), the ad (c), the page's root view (d), the video player (e) and the page
 * visibility helper (h).
 */
package com.kwad.sdk.splashscreen;

import android.view.View;

import com.kwad.sdk.core.i.PageVisibleHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

public class c {
    public SplashListener a;
    public AdTemplate c;
    public View d;
    public SplashPlayer e;
    public PageVisibleHelper h = new PageVisibleHelper();
}
