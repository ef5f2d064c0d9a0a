/*
 * Shows a sold plan coverage's title and description in a list row.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.data.models.SoldPlanCoverageDetails;

/**
 * A cover of the plan: its title and description, with the plan's image.
 */
public class VH_SelectCoverage extends BaseViewHolder<SoldPlanCoverageDetails> {
    private final TextView tvPlanName;
    private final TextView tvPlanDescription;

    public VH_SelectCoverage(View itemView, Picasso picasso, String planImageUrl) {
        super(itemView);
        tvPlanName = itemView.findViewById(R.id.tvPlanName);
        tvPlanDescription = itemView.findViewById(R.id.tvPlanDescription);
        // The image is loaded once, in the constructor, from one URL for the row; bind never
        // changes it, and a null or empty URL leaves the image view as the layout sets it.
        if (!TextUtils.isEmpty(planImageUrl)) picasso.load(planImageUrl).into((ImageView) itemView.findViewById(R.id.ivPlanImage));
    }

    @Override
    public void bind(SoldPlanCoverageDetails coverage) {
        tvPlanName.setText(coverage.getTitle());
        tvPlanDescription.setText(coverage.getDescription());
    }
}
