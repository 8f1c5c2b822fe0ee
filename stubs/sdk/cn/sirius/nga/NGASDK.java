/*
 * Stand-in for the NGA ad SDK's entry interface: init with an app id, then load ads.
 */
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public interface NGASDK {
    interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    void init(Activity activity, Map<String, Object> config, InitCallback callback);

    void loadAd(NGAVideoProperties properties);
}
