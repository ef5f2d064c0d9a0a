package alrelio.android.consumer.insurance.models;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A plan sold for a consumer's device, as the server sends it.
 */
public class SoldPlan extends JsonParcelable {
    public static final Parcelable.Creator<SoldPlan> CREATOR = new JsonParcelable.Creator<>(SoldPlan.class);
    private int SoldPlanID;

    public int getSoldPlanID() {
        return SoldPlanID;
    }
}
