/*
 * The message is checked before any context lookup, and both early returns end the call quietly
 * instead of showing an empty or context-less toast.
 */
package ltd.cccx.zc.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import ltd.cccx.zc.AppContext;

/**
 * Toast 工具：context 为空时用 AppContext，空消息不显示
 */
public class T {

    public static void showToastShort(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context c = context != null ? context : AppContext.getInstance();
        // If the AppContext fallback is null as well, nothing is shown.
        if (c == null) {
            return;
        }
        Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
    }
}
