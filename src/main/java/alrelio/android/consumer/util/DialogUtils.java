package alrelio.android.consumer.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialogs.
 */
public class DialogUtils {

    /**
     * A yes/no question: the message in textSize sp, under the title and subtitle when they are
     * given. Yes runs onPositive, no runs onNegative; either may be null. The tenth and eleventh
     * arguments (null and false from every caller) select nothing here.
     */
    public static void showConfirmDialog(Activity activity, String title, String subtitle, String message, String positiveText,
                                         String negativeText, boolean cancelable, Runnable onPositive, Runnable onNegative,
                                         Object reserved, boolean reservedFlag, float textSize) {
        TextView question = new TextView(activity);
        question.setText(message);
        question.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int padding = NetworkUtils.dpToPx(24f, activity);
        question.setPadding(padding, padding, padding, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(question).setCancelable(cancelable)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (onPositive != null) onPositive.run();
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    if (onNegative != null) onNegative.run();
                });
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(subtitle)) builder.setMessage(subtitle);
        builder.show();
    }
}
