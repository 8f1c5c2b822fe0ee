/*
 * Stand-in for the ad SDK's template helpers: g gives the template's ad.
 */
package com.kwad.sdk.core.response.b;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class c {
    public static AdInfo g(AdTemplate template) {
        return template.adInfo;
    }
}
