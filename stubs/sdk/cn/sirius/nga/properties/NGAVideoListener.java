/*
 * Stand-in for the NGA ad SDK's video ad listener.
 */
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String errorMsg);

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onCompletedAd();
}
