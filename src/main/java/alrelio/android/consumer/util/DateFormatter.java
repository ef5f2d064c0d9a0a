package alrelio.android.consumer.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the server reads them.
 */
public class DateFormatter {
    public static String format(Calendar calendar, String pattern, Context context) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
