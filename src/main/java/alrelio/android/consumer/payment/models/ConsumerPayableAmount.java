package alrelio.android.consumer.payment.models;

/**
 * What the consumer has to pay, as the server answers it: the amount in the currency's smallest
 * unit, the gateway with its publishable key, and the payment process (id) the payment belongs to.
 */
public class ConsumerPayableAmount {
    private String Amount;
    private String ApiKey;
    private String id;
    private String Currency;
    private String OrderID;
    private String Gateway;
    private String PaymentUrl;

    public String getAmount() {
        return Amount;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public String getId() {
        return id;
    }

    public String getCurrency() {
        return Currency;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getGateway() {
        return Gateway;
    }

    public String getPaymentUrl() {
        return PaymentUrl;
    }
}
