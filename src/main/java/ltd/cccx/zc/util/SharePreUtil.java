/*
 * Each instance wraps one named SharedPreferences file, opened in private mode from the
 * application context; both put methods save with apply.
 */
package ltd.cccx.zc.util;

import android.content.Context;
import android.content.SharedPreferences;

import ltd.cccx.zc.AppContext;

/**
 * SharedPreferences 读写；getString 缺省为 ""，getBoolean 缺省为 false
 */
public class SharePreUtil {
    private final SharedPreferences sp;

    private SharePreUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SharePreUtil getPreferences(String name) {
        // Makes a new wrapper on every call; Android caches the SharedPreferences object per name,
        // so wrappers for the same name see the same data.
        return new SharePreUtil(AppContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
