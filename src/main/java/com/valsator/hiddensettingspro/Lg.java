/*
 * Static helpers that write info, warning and error entries to the Android log under the tag "Lg",
 * turning a null message into the text "null".
 */
package com.valsator.hiddensettingspro;

import android.util.Log;

public final class Lg {

    private static String TAG = "Lg";

    public static void logInfo(String msg){
        msg = (msg == null) ? "null" : msg;
        Log.i(TAG, msg);
    }

    public static void logWarning(String msg){
        msg = (msg == null) ? "null" : msg;
        Log.w(TAG, msg);
    }

    public static void logError(Throwable e){
        Log.e(TAG, "", e);
    }

}
