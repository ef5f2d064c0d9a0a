// Stand-in for the Stripe Android SDK (not served here): makes sources on the device instead of at
// Stripe. It takes no payment; charges and their outcome are the server's. As in Stripe's test
// mode, the card 4000 0000 0000 3063 must pass 3-D Secure, other cards need not. There is no
// 3-D Secure page: a 3-D Secure source sends the payer straight back to its return URL.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.stripe.android.model.SourceTypeModel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Stripe {
    public Stripe(Context context, String publishableKey) {
    }

    public Source createSourceSynchronous(SourceParams params) {
        String id = "src_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        Map<String, Object> typeData = new HashMap<>();
        if (params.getCard() == null) return new Source(id, typeData, params.getReturnUrl() + "?source=" + id);
        typeData.put("three_d_secure", ("4000000000003063".equals(params.getCard().getNumber())
                ? SourceTypeModel.Card.ThreeDSecureStatus.Required : SourceTypeModel.Card.ThreeDSecureStatus.Optional).toString());
        return new Source(id, typeData, null);
    }
}
