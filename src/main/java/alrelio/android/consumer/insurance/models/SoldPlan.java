package alrelio.android.consumer.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The plan the server has sold for a device and that a payment pays for.
 */
public class SoldPlan implements Parcelable {

    public SoldPlan() {
    }

    protected SoldPlan(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoldPlan> CREATOR = new Creator<SoldPlan>() {
        @Override
        public SoldPlan createFromParcel(Parcel in) {
            return new SoldPlan(in);
        }

        @Override
        public SoldPlan[] newArray(int size) {
            return new SoldPlan[size];
        }
    };
}
