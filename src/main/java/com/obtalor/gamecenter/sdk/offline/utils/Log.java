/*
 * Thin wrappers that route Android logging and stack-trace printing through one place.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        e.printStackTrace();
    }
}
