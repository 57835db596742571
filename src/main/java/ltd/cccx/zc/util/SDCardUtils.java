/*
 * True only while external storage is mounted writable; a read-only mount counts as unavailable.
 */
package ltd.cccx.zc.util;

import android.os.Environment;

/**
 * 存储卡状态
 */
public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
