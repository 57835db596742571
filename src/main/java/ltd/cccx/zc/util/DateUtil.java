/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, Date and epoch milliseconds, and renders a minute
 * count as hours and minutes. stringToLong chains stringToDate and dateToLong and maps a parse
 * failure to 0.
 */
package ltd.cccx.zc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String formatType = "yyyy-MM-dd HH:mm:ss";

    public static Date stringToDate(String strTime) {
        // A new formatter per call means no SimpleDateFormat instance, which keeps mutable parse
        // state, is shared between calls.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType, Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static long stringToLong(String strTime) {
        Date date = stringToDate(strTime);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    public static String timeFormat(Object time) {
        if (time == null) {
            return "00时00分钟";
        }
        // For example, 135 gives hour 2 and minute 15, so "02时15分钟". Text that is not a whole
        // number throws NumberFormatException.
        int minute = Integer.parseInt(time.toString());
        int hour = minute / 60;
        minute = minute % 60;
        return (hour < 10 ? "0" : "") + hour + "时" + (minute < 10 ? "0" : "") + minute + "分钟";
    }

}
