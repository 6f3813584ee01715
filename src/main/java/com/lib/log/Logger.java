/*
 * Gates every log call on one process-wide switch that is off at start, so nothing is written
 * until setEnabled(true). The short methods d, i, w and e do the writing. The longer names below
 * only forward to them at a set level.
 */
package com.lib.log;

import android.util.Log;

/**
 * The app's one logger: every call writes through android.util.Log, and only while enabled.
 */
public class Logger {

    /**
     * volatile, so a switch made on one thread is seen by logging on any other.
     */
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // android.util.Log rejects a null message; String.valueOf turns it into "null"
            // instead.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void print(String tag, String msg) {
        // print and log write at info level, printDebug at debug level.
        i(tag, msg);
    }

    public static void printDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }
}
