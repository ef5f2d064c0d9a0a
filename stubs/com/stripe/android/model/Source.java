// Stand-in for the Stripe Android SDK (not served here): a payment source as Stripe makes it.
package com.stripe.android.model;

import java.util.Map;

public class Source {
    private final String id;
    private final Map<String, Object> sourceTypeData;
    private final SourceRedirect redirect;

    public Source(String id, Map<String, Object> sourceTypeData, String redirectUrl) {
        this.id = id;
        this.sourceTypeData = sourceTypeData;
        this.redirect = redirectUrl == null ? null : new SourceRedirect(redirectUrl);
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getSourceTypeData() {
        return sourceTypeData;
    }

    public SourceRedirect getRedirect() {
        return redirect;
    }
}
