// Replacement for the maker's logger: android.util.Log under the tag "fineboost"; d/e/fc print
// only in debug mode (BaseAgent.setDebug), errors always. Never throws.
package com.fineboost.utils;

import android.util.Log;

public class DLog {
    private static final String TAG = "fineboost";
    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    /** (source, adType, page, msg) */
    public static void d(String source, String adType, String page, String msg) {
        if (debug) Log.d(TAG, "[" + source + "] adType=" + adType + " page=" + page + " " + msg);
    }

    /** (tag, method, network, adType, page, msg) */
    public static void d(String tag, String method, String name, String adType, String page, String msg) {
        if (debug) Log.d(TAG, "[" + tag + "." + method + "] name=" + name + " adType=" + adType + " page=" + page + " " + msg);
    }

    /** A function-call trace. */
    public static void fc(String msg) {
        if (debug) Log.i(TAG, "fc: " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
