/*
 * Shows a list of diagnosis groups, where each row holds a group name and a nested, non-scrolling
 * vertical list of that group's results. onCreateViewHolder and onBindViewHolder delegate to
 * createGroupHolder and bindGroupHolder. Each holder owns one inner DiagnosisResultAdapter and one
 * layout manager, and both are reused every time the row is rebound.
 */
package alrelio.android.consumer.diagnosis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrelio.android.consumer.R;
import alrelio.android.consumer.diagnosis.models.DiagnosisGroup;

/**
 * Diagnosis Results Adapter
 */
public class DiagnosisResultsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference without copying, so changes to the caller's list appear only after the
     * adapter is notified.
     */
    private final ArrayList<DiagnosisGroup> groups;

    DiagnosisResultsAdapter(ArrayList<DiagnosisGroup> groups) {
        this.groups = groups;
    }

    /**
     * childType is ignored; every row uses the same group layout.
     */
    public GroupViewHolder createGroupHolder(ViewGroup parent, int childType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diagnosis_group_result, parent, false);
        return new GroupViewHolder(view);
    }

    public void bindGroupHolder(GroupViewHolder holder, int position) {
        DiagnosisGroup data = groups.get(position);
        holder.groupNameView.setText(data.getGroupName());
        // The items are replaced, and the adapter and layout manager reattached, on every bind, so
        // a recycled holder shows the new group's results.
        holder.historyAdapter.setItems(data.getHistoryData());
        holder.resultsList.setAdapter(holder.historyAdapter);
        holder.resultsList.setLayoutManager(holder.layoutManager);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        final TextView groupNameView;
        final RecyclerView resultsList;
        final DiagnosisResultAdapter historyAdapter;
        final RecyclerView.LayoutManager layoutManager;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.tvGroupName);
            resultsList = itemView.findViewById(R.id.rvDiagnosisResults);
            historyAdapter = new DiagnosisResultAdapter(itemView.getContext());
            // Turning off vertical scrolling stops the nested list from scrolling on its own, so
            // the outer list handles scroll gestures.
            layoutManager = new LinearLayoutManager(itemView.getContext(),
                    RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGroupHolder((GroupViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createGroupHolder(viewGroup, viewType);
    }
}
