package alrelio.android.consumer.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An activation code with the ids of the plans it activates, sent to activate them or along
 * with a payment.
 */
public class ActivationCode implements Parcelable {
    private final String code;
    private final List<Integer> planIds;
    /**
     * With a voucher: the ids of the voucher plans it pays for.
     */
    private ArrayList<Integer> PlanArray;

    public ActivationCode(String code, List<Integer> planIds) {
        this.code = code;
        this.planIds = planIds;
    }

    public void setPlanArray(ArrayList<Integer> planArray) {
        PlanArray = planArray;
    }

    protected ActivationCode(Parcel in) {
        code = in.readString();
        planIds = new ArrayList<>();
        in.readList(planIds, Integer.class.getClassLoader());
        PlanArray = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeList(planIds);
        dest.writeList(PlanArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivationCode> CREATOR = new Creator<ActivationCode>() {
        @Override
        public ActivationCode createFromParcel(Parcel in) {
            return new ActivationCode(in);
        }

        @Override
        public ActivationCode[] newArray(int size) {
            return new ActivationCode[size];
        }
    };
}
