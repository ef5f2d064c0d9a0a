/*
 * Turns times into screen strings: a relative span, a 72-hour window check, and "HH:mm:ss" clock
 * times. convertFormat rewrites clock times in 24-hour or 12-hour form, following the device
 * setting. It parses in a US locale, prints in the context's first locale, and returns "" for null
 * or unparsable input.
 */
package alrelio.android.consumer.util;

import android.text.format.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import android.content.Context;
import android.text.format.DateUtils;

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
        // 72 hours is 259,200,000 ms. A time in the future gives a negative difference and so
        // counts as within.
        return System.currentTimeMillis() - time < 72 * DateUtils.HOUR_IN_MILLIS;
    }


    public static String formatFromTime(String time, Context context) {
        return formatTime(time, context);
    }

    public static String formatToTime(String time, Context context) {
        return formatTime(time, context);
    }

    private static String formatTime(String time, Context context) {
        // Example: "14:30:00" becomes "14:30" on a 24-hour device, and "02:30 PM" on a 12-hour
        // device with an English locale.
        return convertFormat(time, "HH:mm:ss", DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a", context);
    }

    /**
     * The value in the output format, or "" when it is missing or not in the input format.
     */
    public static String convertFormat(String value, String inputFormat, String outputFormat, Context context) {
        if (value == null) return "";
        try {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            // The input is parsed in Locale.US, so the language does not affect parsing; only the
            // printed form follows the context's locale.
            return new SimpleDateFormat(outputFormat, locale).format(new SimpleDateFormat(inputFormat, Locale.US).parse(value));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String format(Calendar calendar, String pattern, Context context) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
