/*
 * Converts dp to whole pixels, rounding to the nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
 * 5.
 */
package ltd.cccx.zc.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
