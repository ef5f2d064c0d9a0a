// Stand-in for the Stripe Android SDK (not served here): the kinds of a source's type data.
package com.stripe.android.model;

public abstract class SourceTypeModel {
    public static final class Card extends SourceTypeModel {
        /** Whether a card must pass 3-D Secure, as a card source's "three_d_secure" names it. */
        public enum ThreeDSecureStatus {
            Required("required"), Optional("optional");

            private final String code;

            ThreeDSecureStatus(String code) {
                this.code = code;
            }

            @Override
            public String toString() {
                return code;
            }
        }
    }
}
