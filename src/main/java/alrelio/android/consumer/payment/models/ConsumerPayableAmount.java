/*
 * Read-only holder of a payable amount and its payment details, all as strings: amount, currency,
 * gateway, order id, id, payment URL and key. There are no setters, so values are filled only from
 * outside the class. It travels between screens as a Parcelable through the JsonParcelable
 * creator.
 */
package alrelio.android.consumer.payment.models;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * An amount the consumer pays, with the gateway, order and payment process it is paid through.
 */
public class ConsumerPayableAmount extends JsonParcelable {
    /**
     * Android uses this to rebuild the object on the receiving side, e.g. PaymentLinkActivity's
     * getParcelableExtra.
     */
    public static final Parcelable.Creator<ConsumerPayableAmount> CREATOR = new JsonParcelable.Creator<>(ConsumerPayableAmount.class);

    private String Amount;
    private String Gateway;
    private String OrderID;
    private String id;
    private String PaymentUrl;
    private String ApiKey;
    private String Currency;

    public String getAmount() {
        return Amount;
    }

    public String getGateway() {
        return Gateway;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getId() {
        return id;
    }

    public String getPaymentUrl() {
        return PaymentUrl;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public String getCurrency() {
        return Currency;
    }
}
