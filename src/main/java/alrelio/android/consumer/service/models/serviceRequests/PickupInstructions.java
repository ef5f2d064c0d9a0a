package alrelio.android.consumer.service.models.serviceRequests;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * What to keep ready for a pickup, as the server sends it.
 */
public class PickupInstructions extends JsonParcelable {
    public static final Parcelable.Creator<PickupInstructions> CREATOR = new JsonParcelable.Creator<>(PickupInstructions.class);
}
