// Stand-in for the Stripe Android SDK (not served here): the card that CardInputWidget gives once
// what was entered is a valid card.
package com.stripe.android.model;

public class Card {
    private final String number;

    private Card(String number) {
        this.number = number;
    }

    public static Card create(String number, Integer expMonth, Integer expYear, String cvc) {
        return new Card(number);
    }

    public String getNumber() {
        return number;
    }
}
