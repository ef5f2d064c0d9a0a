/*
 * Holds a consumer's id, name, email, mobile and alternate mobile, readable only through getters,
 * and implements Parcelable by hand so a Consumer can travel in intents and bundles.
 */
package alrelio.android.consumer.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The consumer's profile, as the server sends it.
 */
public class Consumer implements Parcelable {
    private int ConsumerID;
    private String Name;
    private String EmailID;
    private String MobileNo;
    private String AlternateMobileNo;

    public int getConsumerID() {
        return ConsumerID;
    }

    public String getName() {
        return Name;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getAlternateMobileNo() {
        return AlternateMobileNo;
    }

    /**
     * The read order must match writeToParcel field for field, an int then four strings; a field
     * added to one and not at the same place in the other shifts every later field.
     */
    protected Consumer(Parcel in) {
        ConsumerID = in.readInt();
        Name = in.readString();
        EmailID = in.readString();
        MobileNo = in.readString();
        AlternateMobileNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ConsumerID);
        dest.writeString(Name);
        dest.writeString(EmailID);
        dest.writeString(MobileNo);
        dest.writeString(AlternateMobileNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a Consumer, or an array of them, from a
     * parcel.
     */
    public static final Creator<Consumer> CREATOR = new Creator<Consumer>() {
        @Override
        public Consumer createFromParcel(Parcel in) {
            return new Consumer(in);
        }

        @Override
        public Consumer[] newArray(int size) {
            return new Consumer[size];
        }
    };
}
