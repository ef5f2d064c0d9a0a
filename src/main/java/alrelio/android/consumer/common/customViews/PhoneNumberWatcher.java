/*
 * Watches a phone field: after each edit it may rebuild the text through the region's as-you-type
 * formatter, then always passes the field to the listener.
 */
package alrelio.android.consumer.common.customViews;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Formats a phone number for the region as it is typed (when asked to), then tells the listener.
 */
public class PhoneNumberWatcher implements TextWatcher {
    public interface Listener {
        void afterTextChanged(Editable s);
    }

    private final AsYouTypeFormatter formatter;
    private final Listener listener;
    private final boolean formatAsYouType;
    private boolean selfChange;

    public PhoneNumberWatcher(String regionCode, PhoneNumberUtil phoneUtil, Listener listener, boolean formatAsYouType) {
        this.formatter = phoneUtil.getAsYouTypeFormatter(regionCode);
        this.listener = listener;
        this.formatAsYouType = formatAsYouType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChange) return;
        if (formatAsYouType) {
            // The formatter keeps state between digits, so it is cleared and fed the whole text
            // from the start each time; only digits and '+' are fed, so separators it added before
            // are dropped and redone, and text with neither becomes empty.
            formatter.clear();
            String formatted = "";
            for (char c : s.toString().toCharArray())
                if (Character.isDigit(c) || c == '+') formatted = formatter.inputDigit(c);
            // replace calls afterTextChanged again on this watcher; the flag makes that nested
            // call return early, so the listener hears once per edit.
            selfChange = true;
            s.replace(0, s.length(), formatted);
            selfChange = false;
        }
        listener.afterTextChanged(s);
    }
}
