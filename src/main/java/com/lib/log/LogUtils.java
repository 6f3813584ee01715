/*
 * Wraps a few set log messages around Logger under the shared tag LogUtils, so they are dropped
 * while Logger is disabled.
 */
package com.lib.log;

/**
 * Short-hand log calls for the app's common failures; each goes through {@link Logger}.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * Turns the app's logging on or off ({@link Logger#setEnabled(boolean)}).
     */
    public static void setDebug(boolean debug) {
        Logger.setEnabled(debug);
    }

    public static void log(String tag, String msg) {
        // Only this call keeps the caller's tag, and it logs at info level.
        Logger.log(tag, msg);
    }

    public static void error(String msg) {
        Logger.error(TAG, msg);
    }

    public static void logFail(String msg) {
        // For example, logFail("scan") writes "failed scan" at error level.
        Logger.error(TAG, "failed " + msg);
    }

    public static void logInvalid() {
        Logger.warn(TAG, "invalid params");
    }

    public static void logEmptyBitmap() {
        Logger.warn(TAG, "bitmap is null or recycled");
    }

    public static void logLabel(CharSequence label) {
        // The label is concatenated, so a null label logs as "label=null".
        Logger.debug(TAG, "label=" + label);
    }

    public static void logPackage(String pkgName) {
        Logger.debug(TAG, "package=" + pkgName);
    }
}
