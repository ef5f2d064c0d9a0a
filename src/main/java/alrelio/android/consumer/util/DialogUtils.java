package alrelio.android.consumer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The app's dialogs and window colours.
 */
public class DialogUtils {

    public static void setStatusBarColor(int color, Activity activity) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * A question with a positive and a negative answer: the title and description above the
     * message (each only when given), the message in the given text size (as HTML when asked),
     * and the action of each answer and of a cancel (each may be null).
     */
    public static AlertDialog showDialog(Activity activity, String title, String description, String message, String positiveText,
                                         String negativeText, boolean cancelable, Runnable onPositive, Runnable onNegative,
                                         Runnable onCancel, boolean isHtml, float textSize) {
        String text = TextUtils.isEmpty(description) ? message : description + "\n\n" + message;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(isHtml ? Html.fromHtml(text) : text)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (onPositive != null) onPositive.run();
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    if (onNegative != null) onNegative.run();
                })
                .setOnCancelListener(d -> {
                    if (onCancel != null) onCancel.run();
                })
                .show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return dialog;
    }

    /**
     * The same dialog with the message in the default text size.
     */
    public static AlertDialog showDialog(Activity activity, String title, String description, String message, String positiveText,
                                         String negativeText, boolean cancelable, Runnable onPositive, Runnable onNegative,
                                         Runnable onCancel, boolean isHtml) {
        return showDialog(activity, title, description, message, positiveText, negativeText, cancelable, onPositive, onNegative,
                onCancel, isHtml, 16f);
    }
}
