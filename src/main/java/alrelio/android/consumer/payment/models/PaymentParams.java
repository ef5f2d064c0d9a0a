package alrelio.android.consumer.payment.models;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * What a payment is made for, handed to the payment screen.
 */
public class PaymentParams extends JsonParcelable {
    public static final Parcelable.Creator<PaymentParams> CREATOR = new JsonParcelable.Creator<>(PaymentParams.class);

    private String Amount;
    private int ConsumerID;
    private int ConsumerProductID;
    private int ConsumerServiceRequestID;
    private ConsumerProduct ConsumerProduct;
    private String ApiKey;
    private String PaymentProcessID;
    private String Gateway;
    private int ServiceTypeID;
    private String PaymentDescription;
    private int CountryID;
    private String Currency;
    private String OrderID;

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public void setConsumerID(int consumerID) {
        this.ConsumerID = consumerID;
    }

    public void setConsumerProductID(int consumerProductID) {
        this.ConsumerProductID = consumerProductID;
    }

    public void setConsumerServiceRequestID(int consumerServiceRequestID) {
        this.ConsumerServiceRequestID = consumerServiceRequestID;
    }

    public void setConsumerProduct(ConsumerProduct consumerProduct) {
        this.ConsumerProduct = consumerProduct;
    }

    public void setApiKey(String apiKey) {
        this.ApiKey = apiKey;
    }

    public void setPaymentProcessID(String paymentProcessID) {
        this.PaymentProcessID = paymentProcessID;
    }

    public void setGateway(String gateway) {
        this.Gateway = gateway;
    }

    public void setServiceTypeID(int serviceTypeID) {
        this.ServiceTypeID = serviceTypeID;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.PaymentDescription = paymentDescription;
    }

    public void setCountryID(int countryID) {
        this.CountryID = countryID;
    }

    public void setCurrency(String currency) {
        this.Currency = currency;
    }

    public void setOrderID(String orderID) {
        this.OrderID = orderID;
    }
}
