// Stand-in for the Stripe Android SDK (not served here): what a source is to be made of.
package com.stripe.android.model;

public class SourceParams {
    final Card card;
    final String returnUrl;
    final String cardSourceId;

    private SourceParams(Card card, String returnUrl, String cardSourceId) {
        this.card = card;
        this.returnUrl = returnUrl;
        this.cardSourceId = cardSourceId;
    }

    public static SourceParams createCardParams(Card card) {
        return new SourceParams(card, null, null);
    }

    /** A 3-D Secure source for the card source, paid for on the page the payer is sent to. */
    public static SourceParams createThreeDSecureParams(long amount, String currency, String returnUrl, String cardID) {
        return new SourceParams(null, returnUrl, cardID);
    }

    /** The card of a card source; null for a 3-D Secure source. */
    public Card getCard() {
        return card;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
