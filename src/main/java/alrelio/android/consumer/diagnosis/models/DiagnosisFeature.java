/*
 * Holds one test's identity, result event, status and flags, and is passed between components as a
 * Parcelable. The parcel constructor and writeToParcel must keep the same field order, and both
 * the event and the config object travel as Serializable. The card views are not parcelled.
 * setViewGroupAndBind fills most of them from an inflated card, and the text and visibility
 * helpers skip any view the card lacks.
 */
package alrelio.android.consumer.diagnosis.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import alrelio.android.consumer.R;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisConfigEvent;
import alrelio.android.consumer.util.DiagnosisUtils;

/**
 * One diagnosis test: its id, name, result event and card layout, and its status (1 completed,
 * 2 faulty, 0 skipped, 3 could not test, -1 not available). During a run it also holds the views
 * of its card on the diagnosis screen (not parcelled).
 */
public class DiagnosisFeature implements Parcelable {
    private final int id;
    private final String name;
    /**
     * May hold any object, but writeToParcel casts it to Serializable, so a non-Serializable event
     * fails there with ClassCastException.
     */
    private Object event;
    private final int layoutRes;
    /**
     * Left at 0 by the public constructor until a check calls setStatus.
     */
    private int status;
    private boolean earpieceSpeaker;
    private boolean skippable;
    /**
     * A fresh config is created for each feature built in code, and it survives parcelling.
     */
    private final DiagnosisConfigEvent diagnosisConfigEvent;

    /**
     * status stays 0, and earpieceSpeaker and skippable stay false.
     */
    public DiagnosisFeature(int id, String name, Object event, int layoutRes) {
        this.id = id;
        this.name = name;
        this.event = event;
        this.layoutRes = layoutRes;
        diagnosisConfigEvent = new DiagnosisConfigEvent();
    }

    /**
     * Reads in exactly writeToParcel's order: id, name, event, layoutRes, status, two booleans
     * stored as 1 or 0, then the config.
     */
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

    /**
     * Android's parcel reading uses this to rebuild features and arrays of them.
     */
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

    /**
     * Replaces the event wholesale; whatever is set here must be Serializable before the feature
     * is parcelled.
     */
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
        // Returns 0 because nothing written holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // Casting a non-Serializable event throws here.
        dest.writeSerializable((Serializable) event);
        dest.writeInt(layoutRes);
        dest.writeInt(status);
        dest.writeInt(earpieceSpeaker ? 1 : 0);
        dest.writeInt(skippable ? 1 : 0);
        dest.writeSerializable(diagnosisConfigEvent);
    }

    /**
     * None of the view fields are written by writeToParcel, so a feature read from a parcel has
     * them null until bound again.
     */
    private transient ViewGroup baseViewGroup;
    private transient RelativeLayout rlFeatureNameStatus;
    private transient ImageView ivIconImage;
    private transient TextView tvFeatureName;
    private transient TextView tvFeatureStatus;
    private transient LinearLayout llFeatureDetails;
    private transient LinearLayout llInfoDetails;
    private transient LinearLayout llFeatureLoader;
    private transient RecyclerView rvFeatureInfo;
    private transient TextView tvCompletionHeaderBottom;
    private transient TextView tvFeatureSkip;
    private transient Button btnDone;
    /**
     * setViewGroupAndBind does not look these two up; only their setters fill them.
     */
    private transient RelativeLayout rlRecordingRed;
    private transient TextView tvRecordingRed;

    /**
     * Returns the layoutRes given at construction, which is -1 for the per-sensor results built by
     * SensorCheck.
     */
    public int getLayourRes() {
        return layoutRes;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean isEarpieceSpeaker() {
        return earpieceSpeaker;
    }

    /**
     * Keeps the card inflated for this feature and its views; a card may lack some of them.
     */
    public void setViewGroupAndBind(ViewGroup viewGroup) {
        baseViewGroup = viewGroup;
        // findViewById returns null for an id the inflated card lacks, so any of these getters may
        // return null.
        rlFeatureNameStatus = viewGroup.findViewById(R.id.rlFeatureNameStatus);
        ivIconImage = viewGroup.findViewById(R.id.ivIconImage);
        tvFeatureName = viewGroup.findViewById(R.id.tvFeatureName);
        tvFeatureStatus = viewGroup.findViewById(R.id.tvFeatureStatus);
        llFeatureDetails = viewGroup.findViewById(R.id.llFeatureDetails);
        llInfoDetails = viewGroup.findViewById(R.id.llInfoDetails);
        llFeatureLoader = viewGroup.findViewById(R.id.llFeatureLoader);
        rvFeatureInfo = viewGroup.findViewById(R.id.rvFeatureInfo);
        tvCompletionHeaderBottom = viewGroup.findViewById(R.id.tvCompletionHeaderBottom);
        tvFeatureSkip = viewGroup.findViewById(R.id.tvFeatureSkip);
        btnDone = viewGroup.findViewById(R.id.btnDone);
    }

    /**
     * The card shows the name the diagnosis configuration gives the feature, else its own name.
     */
    public void updateFeatureNameFromConfig() {
        // A null config or a config without a display name falls back to the feature's own name.
        DiagnosisConfigEvent config = DiagnosisUtils.getFeatureConfig(this);
        setTextViewString(tvFeatureName, config != null && config.getDisplayName() != null ? config.getDisplayName() : name);
    }

    public ViewGroup getBaseViewGroup() {
        return baseViewGroup;
    }

    public RelativeLayout getRlFeatureNameStatus() {
        return rlFeatureNameStatus;
    }

    public ImageView getIvIconImage() {
        return ivIconImage;
    }

    public TextView getTvFeatureStatus() {
        return tvFeatureStatus;
    }

    public LinearLayout getLlFeatureDetails() {
        return llFeatureDetails;
    }

    public LinearLayout getLlInfoDetails() {
        return llInfoDetails;
    }

    public LinearLayout getLlFeatureLoader() {
        return llFeatureLoader;
    }

    /**
     * Replaces the loader bound from the card with a view supplied by the caller.
     */
    public void setLlFeatureLoader(LinearLayout llFeatureLoader) {
        this.llFeatureLoader = llFeatureLoader;
    }

    public RecyclerView getRvFeatureInfo() {
        return rvFeatureInfo;
    }

    public TextView getTvCompletionHeaderBottom() {
        return tvCompletionHeaderBottom;
    }

    public TextView getTvFeatureSkip() {
        return tvFeatureSkip;
    }

    public Button getBtnDone() {
        return btnDone;
    }

    public RelativeLayout getRlRecordingRed() {
        return rlRecordingRed;
    }

    public void setRlRecordingRed(RelativeLayout rlRecordingRed) {
        this.rlRecordingRed = rlRecordingRed;
    }

    public TextView getTvRecordingRed() {
        return tvRecordingRed;
    }

    public void setTvRecordingRed(TextView tvRecordingRed) {
        this.tvRecordingRed = tvRecordingRed;
    }

    /**
     * The null checks let callers use every getter's result without knowing which views this card
     * contains.
     */
    public void setUpViewVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void setTextViewString(TextView textView, String text) {
        if (textView != null) textView.setText(text);
    }

    public void setTextViewColor(TextView textView, int color) {
        if (textView != null) textView.setTextColor(color);
    }

    public void setBtnDoneText(String text) {
        // Does nothing on a card without a done button.
        setTextViewString(btnDone, text);
    }
}
