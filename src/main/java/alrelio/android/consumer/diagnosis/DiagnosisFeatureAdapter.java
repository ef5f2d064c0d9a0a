/*
 * Adapter over a list of DiagnosisFeature. Each row shows the display name from the feature's
 * config event, falling back to the feature's own name when there is none. In selectable mode each
 * row also shows a check box and forwards taps to the listener. setFeatures swaps in the caller's
 * list object as it is and redraws every row.
 */
package alrelio.android.consumer.diagnosis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrelio.android.consumer.R;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisConfigEvent;
import alrelio.android.consumer.util.DiagnosisUtils;

/**
 * The tests a diagnosis will run, by their configured names; when selectable, each with a box
 * that a tap on its row hands to the check listener (which toggles it).
 */
public class DiagnosisFeatureAdapter extends RecyclerView.Adapter<DiagnosisFeatureAdapter.FeatureViewHolder> {
    /**
     * Fixed at construction, so one adapter is always either a picker or a read-only list.
     */
    private final boolean selectable;
    /**
     * Starts empty so the row count is 0 until setFeatures is called.
     */
    private ArrayList<DiagnosisFeature> features = new ArrayList<>();
    private OnCheckListener onCheckListener;

    public interface OnCheckListener {
        void onCheck(CheckBox checkBox, int position);
    }

    public DiagnosisFeatureAdapter(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setFeatures(ArrayList<DiagnosisFeature> features) {
        this.features = features;
        // A full refresh, since the new list may differ anywhere.
        notifyDataSetChanged();
    }

    public DiagnosisFeature getItem(int position) {
        return features.get(position);
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnosis_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        DiagnosisFeature feature = features.get(position);
        DiagnosisConfigEvent config = DiagnosisUtils.getFeatureConfig(feature);
        // Uses the config's display name only when both the config and its name exist; otherwise
        // it shows the feature name.
        holder.name.setText(config != null && config.getDisplayName() != null ? config.getDisplayName() : feature.getName());
        holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Setting null when not selectable or without a listener clears a handler left on a
        // recycled row. The position is read at tap time, so it stays right after rows shift.
        holder.itemView.setOnClickListener(selectable && onCheckListener != null
                ? view -> onCheckListener.onCheck(holder.checkBox, holder.getAdapterPosition()) : null);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * Looks up the two child views once per row view, so binding does not search again.
     */
    static class FeatureViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox checkBox;

        FeatureViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvFeatureName);
            checkBox = itemView.findViewById(R.id.cbFeature);
        }
    }
}
