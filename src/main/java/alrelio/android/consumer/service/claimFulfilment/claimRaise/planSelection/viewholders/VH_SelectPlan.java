/*
 * Binds a plan's header, name, description and image to a selectable list row.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.data.models.ProductDetails;

/**
 * A plan of the device a request can be raised under: its header, name, description and image
 * (the plan's own, else the app's drawable for it).
 */
public class VH_SelectPlan extends BaseViewHolder<ProductDetails> {
    private final Picasso picasso;
    private final ImageView ivPlanImage;
    private final TextView tvPlanHeader;
    private final TextView tvPlanName;
    private final TextView tvPlanDescription;

    public VH_SelectPlan(View itemView, Picasso picasso) {
        super(itemView);
        // Picasso is kept because this row loads its image at each bind, while the coverage row
        // loads once in its constructor.
        this.picasso = picasso;
        ivPlanImage = itemView.findViewById(R.id.ivPlanImage);
        tvPlanHeader = itemView.findViewById(R.id.tvPlanHeader);
        tvPlanName = itemView.findViewById(R.id.tvPlanName);
        tvPlanDescription = itemView.findViewById(R.id.tvPlanDescription);
    }

    @Override
    public void bind(ProductDetails plan) {
        tvPlanHeader.setText(plan.getPlanHeader());
        tvPlanName.setText(plan.getPlanName());
        tvPlanDescription.setText(plan.getPlanDescription());
        // A non-empty remote image is loaded through Picasso first; otherwise a non-zero drawable
        // ID is used, with zero meaning none. With neither, this bind does not touch the image
        // view.
        if (!TextUtils.isEmpty(plan.getPlanImage())) picasso.load(plan.getPlanImage()).into(ivPlanImage);
        else if (plan.getLocalImage() != 0) ivPlanImage.setImageResource(plan.getLocalImage());
    }
}
