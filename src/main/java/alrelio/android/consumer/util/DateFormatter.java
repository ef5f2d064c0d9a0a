package alrelio.android.consumer.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the server's dates and times (times of day as HH:mm:ss) in the consumer's form.
 */
public class DateFormatter {

    public static String formatFromTime(String time, Context context) {
        return formatTime(time, context);
    }

    public static String formatToTime(String time, Context context) {
        return formatTime(time, context);
    }

    private static String formatTime(String time, Context context) {
        return convertFormat(time, "HH:mm:ss", DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a", context);
    }

    /**
     * The value in the output format, or "" when it is missing or not in the input format.
     */
    public static String convertFormat(String value, String inputFormat, String outputFormat, Context context) {
        if (value == null) return "";
        try {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            return new SimpleDateFormat(outputFormat, locale).format(new SimpleDateFormat(inputFormat, Locale.US).parse(value));
        } catch (ParseException e) {
            return "";
        }
    }
}
