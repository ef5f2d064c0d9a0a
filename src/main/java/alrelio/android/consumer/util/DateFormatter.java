package alrelio.android.consumer.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the screens show them.
 */
public class DateFormatter {

    /**
     * How long ago the time was, e.g. "2 hours ago".
     */
    public static String getTimeAgo(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static boolean isWithin72Hours(Context context, long time) {
        return System.currentTimeMillis() - time < 72 * DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * The calendar's time in the given pattern, e.g. "yyyy-MM-dd'T'HH:mm:ss.SSSZ".
     */
    public static String format(Calendar calendar, String pattern, Context context) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
