/*
 * Keeps the last known pair of flags, connected and on Wi-Fi, and calls
 * MainActivity.onNetworkStatusChanged only when a connectivity broadcast leaves that pair
 * different. The constructor seeds the pair before registering the receiver. Both query methods
 * read the active network afresh on every call, so between broadcasts they may disagree with the
 * cached pair.
 */
package com.talratra.g1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity and tells the activity when data or Wi-Fi availability changes.
 */
public class NetworkManager {
    private final MainActivity activity;
    private final ConnectivityManager connectivity;
    private boolean available;
    private boolean wifi;

    public NetworkManager(MainActivity activity) {
        this.activity = activity;
        this.connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        available = isAvailable();
        wifi = isWifi();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean nowAvailable = isAvailable();
                boolean nowWifi = isWifi();
                // The sticky broadcast at registration repeats the state already known.
                if (nowAvailable == available && nowWifi == wifi) {
                    return;
                }
                available = nowAvailable;
                wifi = nowWifi;
                // Both flags go out even when only one moved; a switch from mobile data to Wi-Fi
                // keeps available true and flips wifi.
                NetworkManager.this.activity.onNetworkStatusChanged(nowAvailable, nowWifi);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isAvailable() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Wi-Fi implies connected, so wifi is never true while available is false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
