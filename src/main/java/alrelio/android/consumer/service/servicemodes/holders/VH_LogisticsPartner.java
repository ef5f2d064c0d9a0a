/*
 * A row holder that binds one Vendor into a partner row's name and remark views. Both views are
 * looked up once in the constructor and reused on every bind.
 */
package alrelio.android.consumer.service.servicemodes.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.data.models.Vendor;

/**
 * A logistics partner: its name and its remark.
 */
public class VH_LogisticsPartner extends BaseViewHolder<Vendor> {
    private final TextView tvPartnerName;
    private final TextView tvPartnerRemark;

    public VH_LogisticsPartner(View itemView) {
        super(itemView);
        tvPartnerName = itemView.findViewById(R.id.tvPartnerName);
        tvPartnerRemark = itemView.findViewById(R.id.tvPartnerRemark);
    }

    @Override
    public void bind(Vendor vendor) {
        // TextUtils.isEmpty is true for null as well as for an empty string. So a vendor with no
        // display name shows its vendor name, and one whose display name is "Express" shows
        // "Express".
        tvPartnerName.setText(TextUtils.isEmpty(vendor.getDisplayName()) ? vendor.getVendorName() : vendor.getDisplayName());
        tvPartnerRemark.setText(vendor.getVendorRemark());
    }
}
