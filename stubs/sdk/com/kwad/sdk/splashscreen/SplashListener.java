/*
 * Stand-in for the ad SDK's splash ad listener, which the app gives the SDK.
 */
package com.kwad.sdk.splashscreen;

public interface SplashListener {
    void onAdShowError(int code, String msg);

    void onAdShowStart();

    void onAdShowEnd();
}
