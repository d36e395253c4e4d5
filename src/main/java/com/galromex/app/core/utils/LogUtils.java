package com.galromex.app.core.utils;

import android.util.Log;

/**
 * Description: 日志
 */
public class LogUtils {

    private static final String TAG = "seller";

    /**
     * Debug log under the app's tag. A null message is logged as "null" (Log rejects null).
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
