/*
 * Null-tolerant helpers that read loosely typed map values as strings or numbers, and format money
 * as text with two decimals. The arithmetic methods parse with BigDecimal, clamp results at zero
 * and pass them through getStringDouble for display.
 */
package ltd.cccx.zc.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class MapUtil {

    public static String getString(Object str) {
        if (str == null) {
            return "";
        } else {
            return str.toString();
        }
    }

    public static String getString(Object str, String defaultValue) {
        if (str == null) {
            return defaultValue;
        } else {
            return str.toString();
        }
    }

    /**
     * Truncates to len characters plus an ellipsis, so "abcdef" with len 3 gives "abc...".
     */
    public static String getString(Object str, int len) {
        if (str == null) {
            return "";
        } else {
            String string = str.toString();
            if (string.length() > len) {
                return string.substring(0, len) + "...";
            }
            return string;
        }
    }

    /**
     * Empty or null inputs count as "0.00". Non-numeric text makes the BigDecimal constructor
     * throw NumberFormatException. A zero or negative sum returns "0.00".
     */
    public static String add(String s0, String s1) {
        if (TextUtils.isEmpty(s0)) {
            s0 = "0.00";
        }
        if (TextUtils.isEmpty(s1)) {
            s1 = "0.00";
        }
        double d = new BigDecimal(s0).add(new BigDecimal(s1)).doubleValue();
        if (d <= 0) {
            return "0.00";
        } else {
            return getStringDouble(d);
        }
    }

    /**
     * Subtracts s1 from s0, clamping at zero, so "5" less "8" gives "0.00" rather than a negative
     * amount.
     */
    public static String less(String s0, String s1) {
        if (TextUtils.isEmpty(s0)) {
            s0 = "0.00";
        }
        if (TextUtils.isEmpty(s1)) {
            s1 = "0.00";
        }
        double d = new BigDecimal(s0).subtract(new BigDecimal(s1)).doubleValue();
        if (d <= 0) {
            return "0.00";
        } else {
            return getStringDouble(d);
        }
    }

    /**
     * The discount is on a ten-point scale and is divided to two places, rounding half-up. A
     * discount of "8" on 50 gives 50 × 0.80, which is "40.00". A discount of exactly "1", which is
     * also the default, returns the amount through getStringDouble alone.
     */
    public static String getVipMoney(Object ys, Object discount) {
        String money = getString(ys);
        String dis = getString(discount);
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        if (TextUtils.isEmpty(dis)) {
            dis = "1";
        }
        // Only the exact text "1" takes this shortcut; "1.0" goes through the division below.
        if ("1".equals(dis)) {
            return getStringDouble(money);
        } else {
            return getStringDouble(new BigDecimal(money).multiply(new BigDecimal(dis).divide(new BigDecimal("10.0"), 2, BigDecimal.ROUND_HALF_UP))
                    .doubleValue());
        }
    }

    /**
     * Cuts at the first dot without rounding, so "12.9" gives "12" and null gives "0".
     */
    public static String getStringInt(Object str) {
        if (str == null) {
            return "0";
        } else {
            String s = str.toString();
            if (s.contains(".")) {
                return str.toString().substring(0, s.indexOf("."));
            } else {
                return str.toString();
            }
        }
    }

    /**
     * Unlike getInt, non-numeric text is not caught here and throws NumberFormatException.
     */
    public static double getDouble(Object str) {
        if (str == null) {
            return 0;
        } else {
            return Double.parseDouble(str.toString());
        }
    }

    /**
     * Multiplies by n and truncates toward zero, so "1.5" with n 100 gives 150. Null or
     * unparseable text gives 0.
     */
    public static int getInt(Object str, int n) {
        if (str == null) {
            return 0;
        } else {
            double d;
            try {
                d = Double.parseDouble(str.toString());
            } catch (Exception e) {
                return 0;
            }
            return (int) (d * n);
        }
    }

    /**
     * Rounds half-up to two places but returns Double.toString, so trailing zeros drop. For
     * example, "3.456" gives "3.46" and "3.50" gives "3.5". Text with fewer than two decimals
     * fails the substring and gets "0" appended, so "3.5" gives "3.50". Text without a dot gets
     * ".00" appended, so "3" gives "3.00".
     */
    public static String getStringDouble(Object str) {
        if (str == null) {
            return "0.00";
        } else {
            String s = str.toString();
            if (s.contains(".")) {
                try {
                    s.substring(0, s.indexOf(".") + 3);
                    return String.valueOf(new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                } catch (Exception e) {
                    return s + "0";
                }
            } else {
                return s + ".00";
            }
        }
    }

}
