package alrelio.android.consumer.service.models.schedule;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A day on which a service can be scheduled, as the server sends it.
 */
public class ScheduleDate extends JsonParcelable {
    public static final Parcelable.Creator<ScheduleDate> CREATOR = new JsonParcelable.Creator<>(ScheduleDate.class);
}
