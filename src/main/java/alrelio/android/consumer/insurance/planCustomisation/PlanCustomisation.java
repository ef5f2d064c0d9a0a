/*
 * Holds a plan id and a raw list of answers, parcelled field by field: the id, then the list
 * through writeList. The protected constructor reads them back in that same order, so both sides
 * must change together.
 */
package alrelio.android.consumer.insurance.planCustomisation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The consumer's answers to the customisation questions of a plan.
 */
public class PlanCustomisation implements Parcelable {
    private int PlanID;
    private List Answers;

    public int getPlanID() {
        return PlanID;
    }

    public List getAnswers() {
        return Answers;
    }

    protected PlanCustomisation(Parcel in) {
        PlanID = in.readInt();
        // readArrayList resolves any Parcelable elements through the class loader given; a null
        // list that was written reads back as null.
        Answers = in.readArrayList(PlanCustomisation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PlanID);
        dest.writeList(Answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlanCustomisation> CREATOR = new Creator<PlanCustomisation>() {
        @Override
        public PlanCustomisation createFromParcel(Parcel in) {
            return new PlanCustomisation(in);
        }

        @Override
        public PlanCustomisation[] newArray(int size) {
            return new PlanCustomisation[size];
        }
    };
}
