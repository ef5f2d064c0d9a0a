// Stand-in for the Stripe Android SDK (not served here): what CardInputWidget reports.
package com.stripe.android.view;

public interface CardInputListener {
    enum FocusField { CardNumber, ExpiryDate, Cvc }

    void onFocusChange(FocusField focusField);

    void onCardComplete();

    void onExpirationComplete();

    void onCvcComplete();
}
