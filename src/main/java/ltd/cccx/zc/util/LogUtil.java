/*
 * Thin wrappers over android.util.Log: log and d write debug lines under the fixed tag "zc", while
 * i and e take the caller's tag.
 */
package ltd.cccx.zc.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "zc";

    public static void log(Object msg) {
        // String.valueOf accepts any object, including null, which is logged as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
