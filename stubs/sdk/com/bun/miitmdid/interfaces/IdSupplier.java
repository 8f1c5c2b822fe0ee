/*
 * Stand-in for the device OAID service's answer: the device's advertising id.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
