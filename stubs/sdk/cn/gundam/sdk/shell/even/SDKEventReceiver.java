/*
 * Stand-in for the UC game SDK's event receiver: the app subclasses it and marks its result
 * handlers with @Subscribe; the UCGameSdk stand-in calls them.
 */
package cn.gundam.sdk.shell.even;

public class SDKEventReceiver {
}
