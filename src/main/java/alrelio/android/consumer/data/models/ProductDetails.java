package alrelio.android.consumer.data.models;

import android.os.Parcelable;

/**
 * A plan of a product: what it costs and in which country and currency.
 */
public class ProductDetails extends JsonParcelable {
    public static final Parcelable.Creator<ProductDetails> CREATOR = new JsonParcelable.Creator<>(ProductDetails.class);

    private double PlanAmount;
    private int CountryID;
    private String CurrencyCode;
    private String PlanName;
    private String PlanType;
    private int Status;

    public double getPlanAmount() {
        return PlanAmount;
    }

    public int getCountryID() {
        return CountryID;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getPlanType() {
        return PlanType;
    }

    public int getStatus() {
        return Status;
    }
}
