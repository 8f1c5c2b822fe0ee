/*
 * Stand-in for the device's OAID service (no phone vendor's id service is behind it). Like the
 * real service, it keeps one random advertising id per device, made on first use and kept until
 * the app's data is wiped, and answers it to the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("device_oaid", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        final String id = oaid;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }
        });
        return INIT_OK;
    }
}
