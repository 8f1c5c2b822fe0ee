/*
 * Stand-in for the NGA ad SDK (an ad service; no ad server is behind it). A loaded video ad is
 * readied, and once the app shows it, it plays to the end and closes; every listener call is
 * posted to the main thread, as the SDK does.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

/**
 * No ad is fetched over a network here: unlike a real ad SDK, loadAd readies an ad on the next
 * main-thread pass, and showAd then reports show, completion and close back to back in one posted
 * step. The only load errors come from a missing app id or ad unit id.
 */
public class NGASDKFactory {
    private static NGASDK sdk;

    public static synchronized NGASDK getNGASDK() {
        if (sdk == null) {
            sdk = new VideoAds();
        }
        return sdk;
    }

    private static class VideoAds implements NGASDK {
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile String appId;

        @Override
        public void init(Activity activity, Map<String, Object> config, final InitCallback callback) {
            final Object id = config == null ? null : config.get("appId");
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (id == null || id.toString().isEmpty()) {
                        callback.fail(new IllegalArgumentException("appId is required"));
                        return;
                    }
                    appId = id.toString();
                    callback.success();
                }
            });
        }

        @Override
        public void loadAd(final NGAVideoProperties properties) {
            final NGAVideoListener listener = properties.getListener();
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestAd();
                    if (appId == null || !appId.equals(properties.getAppId())) {
                        listener.onErrorAd(1001, "sdk is not initialised for app " + properties.getAppId());
                        return;
                    }
                    if (properties.getAdUnitId() == null || properties.getAdUnitId().isEmpty()) {
                        listener.onErrorAd(1002, "ad unit id is required");
                        return;
                    }
                    System.out.println("[nga] ad " + properties.getAdUnitId() + " ready");
                    listener.onReadyAd(new NGAVideoController() {
                        private boolean shown;

                        @Override
                        public void showAd() {
                            if (shown) {
                                return;
                            }
                            shown = true;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("[nga] ad " + properties.getAdUnitId() + " shown, played and closed");
                                    listener.onShowAd();
                                    listener.onCompletedAd();
                                    listener.onCloseAd();
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
