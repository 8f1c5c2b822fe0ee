/*
 * Stand-in for the NGA ad SDK's request for one video ad.
 */
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
    private final String appId;
    private final String adUnitId;
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String adUnitId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public NGAVideoListener getListener() {
        return listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
