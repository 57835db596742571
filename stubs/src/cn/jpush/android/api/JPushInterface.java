/*
 * Stand-in for the JPush client's JPushInterface (cn.jpush.android.api). Push is a service this
 * host cannot reach, and the registry serves only JPush's server SDK. It keeps the push state
 * (started, stopped, alias) in this process and answers alias requests with success.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static boolean sDebug;
    private static boolean sStopped = true;
    private static String sAlias;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        sStopped = false;
        log("init");
    }

    public static void resumePush(Context context) {
        sStopped = false;
        log("resumePush");
    }

    public static void stopPush(Context context) {
        sStopped = true;
        log("stopPush");
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    /**
     * Stores the alias and reports success (code 0) to the callback on the main thread.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        sAlias = alias;
        log("setAlias " + alias);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    public static String getAlias() {
        return sAlias;
    }

    private static void log(String message) {
        if (sDebug) {
            Log.d("JPush", message);
        }
    }
}
