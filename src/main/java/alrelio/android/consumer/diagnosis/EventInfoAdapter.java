/*
 * Read-only adapter that writes each EventInfo's name and value into a row with two text views.
 * The list comes in once through the constructor and is never replaced here, so the row count is
 * always its current size.
 */
package alrelio.android.consumer.diagnosis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrelio.android.consumer.R;
import alrelio.android.consumer.diagnosis.models.events.EventInfo;

/**
 * The detail rows of a test's result: name and value.
 */
public class EventInfoAdapter extends RecyclerView.Adapter<EventInfoAdapter.EventInfoViewHolder> {
    /**
     * Held as given; this adapter never changes it, so any change comes from its owner.
     */
    private final ArrayList<EventInfo> items;

    public EventInfoAdapter(ArrayList<EventInfo> items) {
        this.items = items;
    }

    @Override
    public EventInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_info, parent, false));
    }

    @Override
    public void onBindViewHolder(EventInfoViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.value.setText(items.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two text views once per row view, so binding only sets text.
     */
    static class EventInfoViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        EventInfoViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvEventName);
            value = itemView.findViewById(R.id.tvEventValue);
        }
    }
}
