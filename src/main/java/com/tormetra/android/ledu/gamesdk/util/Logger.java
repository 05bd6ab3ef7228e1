/*
 * Thin wrappers that send debug and error messages to Android's log.
 */
package com.tormetra.android.ledu.gamesdk.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
