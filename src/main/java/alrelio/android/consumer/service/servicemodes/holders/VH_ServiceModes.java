/*
 * A row holder for one ServiceMode. The two centre counts are fixed when the holder is built and
 * are used only in the description text that bind chooses.
 */
package alrelio.android.consumer.service.servicemodes.holders;

import android.view.View;
import android.widget.TextView;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.service.models.serviceMode.ServiceMode;

/**
 * A service mode: its name and whether it is offered here (with the number of centres for
 * carry-in and drop-off); one not offered is dimmed.
 */
public class VH_ServiceModes extends BaseViewHolder<ServiceMode> {
    private final TextView tvModeName;
    private final TextView tvModeDescription;
    private final int serviceCenterCount;
    private final int dropOffCenterCount;

    public VH_ServiceModes(View itemView, int serviceCenterCount, int dropOffCenterCount) {
        super(itemView);
        this.serviceCenterCount = serviceCenterCount;
        this.dropOffCenterCount = dropOffCenterCount;
        tvModeName = itemView.findViewById(R.id.tvModeName);
        tvModeDescription = itemView.findViewById(R.id.tvModeDescription);
    }

    @Override
    public void bind(ServiceMode mode) {
        tvModeName.setText(mode.getType());
        // The description is chosen in order. First, not available wins over everything. Next
        // comes type ID 2 with at least one service centre, then IDs 17 or 23 with at least one
        // drop-off centre. For example, an available mode with ID 17 and a drop-off count of 3
        // gets the drop-off text with 3; with a count of 0 it stays empty.
        String description = "";
        if (!mode.isAvailable())
            description = itemView.getContext().getString(R.string.mode_not_available);
        else if (mode.getServiceTypeID() == 2 && serviceCenterCount > 0)
            description = itemView.getContext().getString(R.string.service_centres_nearby, serviceCenterCount);
        else if ((mode.getServiceTypeID() == 17 || mode.getServiceTypeID() == 23) && dropOffCenterCount > 0)
            description = itemView.getContext().getString(R.string.drop_off_centres_nearby, dropOffCenterCount);
        tvModeDescription.setText(description);
        // An empty description is set to GONE, so it takes no space in the row. Alpha is set on
        // every bind, both 1 and 0.5, so a recycled holder that was dimmed before is undimmed for
        // an available mode.
        tvModeDescription.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);
        itemView.setAlpha(mode.isAvailable() ? 1f : 0.5f);
    }
}
