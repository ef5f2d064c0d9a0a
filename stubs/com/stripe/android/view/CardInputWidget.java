// Stand-in for the Stripe Android SDK (not served here): the card form, three fields (number,
// MM/YY, CVC). It gives a card only when the number passes the Luhn check, the expiry has not
// passed and the CVC has 3 or 4 digits, and reports a complete CVC.
package com.stripe.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

import java.util.Calendar;

public class CardInputWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;
    private CardInputListener listener;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field(context, "1234 1234 1234 1234");
        expiry = field(context, "MM/YY");
        cvc = field(context, "CVC");
        cvc.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() >= 3) listener.onCvcComplete();
            }
        });
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return field;
    }

    /**
     * Nothing here calls the listener except onCvcComplete; the real widget also reports focus
     * changes and a complete card number and expiry date.
     */
    public void setCardInputListener(CardInputListener listener) {
        this.listener = listener;
    }

    public void setCardNumber(String cardNumber) {
        number.setText(cardNumber);
    }

    public void setExpiryDate(int month, int year) {
        expiry.setText(String.format("%02d/%02d", month, year % 100));
    }

    public void setCvcCode(String cvcCode) {
        cvc.setText(cvcCode);
    }

    public Card getCard() {
        String digits = number.getText().toString().replace(" ", "");
        String[] date = expiry.getText().toString().split("/");
        if (!digits.matches("\\d{12,19}") || !luhn(digits) || date.length != 2 || !date[0].matches("\\d{1,2}")
                || !date[1].matches("\\d{2}") || !cvc.getText().toString().matches("\\d{3,4}")) return null;
        int month = Integer.parseInt(date[0]);
        int year = 2000 + Integer.parseInt(date[1]);
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) return null;
        return Card.create(digits, month, year, cvc.getText().toString());
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
