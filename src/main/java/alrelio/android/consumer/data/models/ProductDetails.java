package alrelio.android.consumer.data.models;

import java.io.Serializable;

/**
 * A plan on a consumer's device (Protect, Secure, Buyback or Custom) with its status, as the
 * server sends it with the device.
 */
public class ProductDetails implements Serializable {
    private String PlanName;
    private String PlanType;
    private int Status;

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
