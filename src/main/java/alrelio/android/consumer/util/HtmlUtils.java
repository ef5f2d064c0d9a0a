/*
 * Parses HTML in legacy mode, treating null as empty text. Checks an email against the platform's
 * address pattern; null or empty counts as invalid.
 */
package alrelio.android.consumer.util;

import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

public class HtmlUtils {

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
