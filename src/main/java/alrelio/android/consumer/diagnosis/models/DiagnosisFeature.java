package alrelio.android.consumer.diagnosis.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import alrelio.android.consumer.diagnosis.models.events.DiagnosisConfigEvent;

/**
 * One diagnosis test: its id, name, result event and card layout, and its status (1 completed,
 * 2 faulty, 0 skipped, 3 could not test, -1 not available).
 */
public class DiagnosisFeature implements Parcelable {
    private final int id;
    private final String name;
    private Object event;
    private final int layoutRes;
    private int status;
    private boolean earpieceSpeaker;
    private boolean skippable;
    private final DiagnosisConfigEvent diagnosisConfigEvent;

    public DiagnosisFeature(int id, String name, Object event, int layoutRes) {
        this.id = id;
        this.name = name;
        this.event = event;
        this.layoutRes = layoutRes;
        diagnosisConfigEvent = new DiagnosisConfigEvent();
    }

    protected DiagnosisFeature(Parcel in) {
        id = in.readInt();
        name = in.readString();
        event = in.readSerializable();
        layoutRes = in.readInt();
        status = in.readInt();
        earpieceSpeaker = in.readInt() == 1;
        skippable = in.readInt() == 1;
        diagnosisConfigEvent = (DiagnosisConfigEvent) in.readSerializable();
    }

    public static final Creator<DiagnosisFeature> CREATOR = new Creator<DiagnosisFeature>() {
        @Override
        public DiagnosisFeature createFromParcel(Parcel in) {
            return new DiagnosisFeature(in);
        }

        @Override
        public DiagnosisFeature[] newArray(int size) {
            return new DiagnosisFeature[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getEvent() {
        return event;
    }

    public void setEvent(Object event) {
        this.event = event;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DiagnosisConfigEvent getDiagnosisConfigEvent() {
        return diagnosisConfigEvent;
    }

    public void setEarpieceSpeaker(boolean earpieceSpeaker) {
        this.earpieceSpeaker = earpieceSpeaker;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeSerializable((Serializable) event);
        dest.writeInt(layoutRes);
        dest.writeInt(status);
        dest.writeInt(earpieceSpeaker ? 1 : 0);
        dest.writeInt(skippable ? 1 : 0);
        dest.writeSerializable(diagnosisConfigEvent);
    }
}
