/*
 * Holds one result-screen group (an id, its group name and the list of test results in it) and
 * carries them between components as a Parcelable. The public constructor does not set the list,
 * so it stays null until setHistoryData is called. The list travels as one serialized object,
 * which works because HistoryData and its EventInfo rows are Serializable.
 */
package alrelio.android.consumer.diagnosis.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.android.consumer.diagnosis.models.events.HistoryData;

/**
 * The results of one group of tests (by the configured group name), as the result screen lists
 * them.
 */
public class DiagnosisGroup implements Parcelable {
    private final int id;
    private final String groupName;
    private ArrayList<HistoryData> historyData;

    public DiagnosisGroup(int id, String groupName) {
        this.id = id;
        this.groupName = groupName;
    }

    @SuppressWarnings("unchecked")
    protected DiagnosisGroup(Parcel in) {
        // Reads in the same order writeToParcel writes: id, group name, then the serialized list.
        // Changing the order on one side alone shifts every later value.
        id = in.readInt();
        groupName = in.readString();
        historyData = (ArrayList<HistoryData>) in.readSerializable();
    }

    public static final Creator<DiagnosisGroup> CREATOR = new Creator<DiagnosisGroup>() {
        @Override
        public DiagnosisGroup createFromParcel(Parcel in) {
            return new DiagnosisGroup(in);
        }

        @Override
        public DiagnosisGroup[] newArray(int size) {
            return new DiagnosisGroup[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<HistoryData> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(ArrayList<HistoryData> historyData) {
        this.historyData = historyData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(groupName);
        dest.writeSerializable(historyData);
    }
}
