/*
 * Looks up the header's text view once, when the row is created, and sets the given string on it
 * at each bind, with no formatting.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders;

import android.view.View;
import android.widget.TextView;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.adapter.BaseViewHolder;

/**
 * A header row above a part of the list.
 */
public class VH_Header extends BaseViewHolder<String> {
    private final TextView tvHeader;

    public VH_Header(View itemView) {
        super(itemView);
        tvHeader = itemView.findViewById(R.id.tvHeader);
    }

    @Override
    public void bind(String header) {
        tvHeader.setText(header);
    }
}
