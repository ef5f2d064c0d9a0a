// Stand-in for the Stripe Android SDK (not served here): where a source sends the payer.
package com.stripe.android.model;

public class SourceRedirect {
    private final String url;

    SourceRedirect(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
