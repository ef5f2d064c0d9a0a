/*
 * Pairs a group number with its list of plans and parcels them field by field: the int first, then
 * the list as a typed list, each plan written by PlanDetail's own JSON parcelling. The protected
 * Parcel constructor reads them in that same order, so both sides must change together.
 */
package alrelio.android.consumer.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The plans of one group offered for a device.
 */
public class PlanGroup implements Parcelable {
    private int Group;
    private ArrayList<PlanDetail> PlanDetails;

    public int getGroup() {
        return Group;
    }

    public ArrayList<PlanDetail> getPlanObject() {
        return PlanDetails;
    }

    protected PlanGroup(Parcel in) {
        Group = in.readInt();
        // A null list written by writeTypedList reads back here as null, not as an empty list.
        PlanDetails = in.createTypedArrayList(PlanDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Group);
        dest.writeTypedList(PlanDetails);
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

    public PlanGroup(int group, ArrayList<PlanDetail> planDetails) {
        Group = group;
        PlanDetails = planDetails;
    }
}
