package alrelio.android.consumer.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group of plans offered together.
 */
public class PlanGroup implements Parcelable {

    protected PlanGroup(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlanGroup> CREATOR = new Creator<PlanGroup>() {
        @Override
        public PlanGroup createFromParcel(Parcel in) {
            return new PlanGroup(in);
        }

        @Override
        public PlanGroup[] newArray(int size) {
            return new PlanGroup[size];
        }
    };
}
