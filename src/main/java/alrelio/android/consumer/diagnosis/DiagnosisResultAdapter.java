/*
 * Shows feature results as rows. Each row has a name, a status shown either as a success or fail
 * icon or as text, and an optional nested list of events that expands and collapses on tap.
 * setItems replaces the adapter's own list and redraws everything. The expanded state lives on
 * each HistoryData item, not in the holder, so a recycled row redraws whatever state its item last
 * had. toggleExpanded updates both the views and that flag.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import alrelio.android.consumer.R;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.diagnosis.models.events.HistoryData;
import alrelio.android.consumer.util.DiagnosisUtils;

public class DiagnosisResultAdapter extends RecyclerView.Adapter<DiagnosisResultAdapter.DiagnosisResultViewHolder> {
    /**
     * Owned by the adapter. setItems copies the caller's elements into it, so later changes to the
     * caller's list don't show until setItems is called again.
     */
    private final ArrayList<HistoryData> items = new ArrayList<>();
    private final Context context;

    DiagnosisResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must not be null, since addAll throws on null. The whole list is redrawn rather
     * than individual changes.
     */
    void setItems(ArrayList<HistoryData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public DiagnosisResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diagnosis_result, parent, false);
        return new DiagnosisResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiagnosisResultViewHolder holder, int position) {
        holder.bindData(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Not static, so it can reach the adapter's context for strings and drawables.
     */
    public class DiagnosisResultViewHolder extends RecyclerView.ViewHolder {
        final TextView featureName;
        final TextView resultText;
        final RecyclerView eventList;
        final LinearLayout resultItem;
        final ImageView chevron;
        final ImageView icon;

        public DiagnosisResultViewHolder(View itemView) {
            super(itemView);
            featureName = itemView.findViewById(R.id.tvFeatureName);
            resultText = itemView.findViewById(R.id.tvFeatureResult);
            eventList = itemView.findViewById(R.id.rvEventInfo);
            resultItem = itemView.findViewById(R.id.llResultItem);
            chevron = itemView.findViewById(R.id.ivChevron);
            icon = itemView.findViewById(R.id.ivDiagnosis);
        }

        public void bindData(HistoryData item) {
            featureName.setText(item.getName());
            // The result view may be absent from the layout, so status drawing is skipped when it
            // is null.
            if (resultText != null) {
                // The status is mapped to a string resource, and that text is compared with the
                // completed and faulty strings. Those two cases replace the text with a single
                // space plus a success or fail icon. Any other status shows its own text.
                String tempStatusText = context.getString(DiagnosisUtils.getStatusText(item.getStatus()));
                if (tempStatusText.equals(context.getString(R.string.status_completed))) {
                    resultText.setText(" ");
                    Drawable drawable;
                    drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.success));
                    resultText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (tempStatusText.equals(context.getString(R.string.status_faulty))) {
                    resultText.setText(" ");
                    Drawable drawable;
                    drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.fail));
                    resultText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    resultText.setText(tempStatusText);
                }
            }
            eventList.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
            // -90 degrees marks an expanded row and 90 a collapsed one. toggleExpanded uses the
            // same values.
            chevron.setRotation(item.isExpanded() ? -90f : 90f);

            // The icon shows only in branded UI, and only when the item's icon resource is
            // nonzero. Zero means there is no icon.
            if(AppConfig.brandedUi) {
                icon.setVisibility(View.VISIBLE);
                if (item.getDisplayIcon() != 0) {
                    icon.setImageResource(item.getDisplayIcon());
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else{
                icon.setVisibility(View.GONE);
            }

            if (item.getEventData() != null && item.getEventData().size() > 0) {
                // The chevron is hidden in branded UI even when events exist. A new event adapter
                // and layout manager are created on each bind.
                chevron.setVisibility(AppConfig.brandedUi?View.GONE : View.VISIBLE);
                EventInfoAdapter adapter = new EventInfoAdapter(item.getEventData());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                eventList.setLayoutManager(layoutManager);
                eventList.setAdapter(adapter);

                resultItem.setOnClickListener(v -> toggleExpanded(item, v));
            } else {
                // INVISIBLE keeps the chevron's space in the row. The listener is cleared so a
                // recycled row doesn't keep a stale toggle.
                chevron.setVisibility(View.INVISIBLE);
                resultItem.setOnClickListener(null);
            }
        }

        private void toggleExpanded(HistoryData item, View v) {
            Logger.d("Clicked result item");
            Logger.d("Event info: " + item.getEventData());
            // Reads the old flag before flipping it. An expanded item turns to 90 degrees and
            // hides its events, then its flag becomes false.
            chevron.setRotation(item.isExpanded() ? 90f : -90f);
            eventList.setVisibility(item.isExpanded() ? View.GONE : View.VISIBLE);
            item.setExpanded(!item.isExpanded());
        }
    }
}
