/*
 * Stand-in for the UC game SDK's exception for a call made without an Activity.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is required");
    }
}
