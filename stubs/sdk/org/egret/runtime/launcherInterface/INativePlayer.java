/*
 * Stand-in for the Egret runtime's INativePlayer: only the callback interface the game registers
 * with EgretNativeAndroid.setExternalInterface.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
