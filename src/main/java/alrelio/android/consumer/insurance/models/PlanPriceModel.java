package alrelio.android.consumer.insurance.models;

/**
 * The price of a plan for the device, as the server works it out.
 */
public class PlanPriceModel {
    private int PlanID;
    private double PlanPrice;

    public int getPlanID() {
        return PlanID;
    }

    public double getPlanPrice() {
        return PlanPrice;
    }
}
