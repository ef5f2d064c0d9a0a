/*
 * Binds a ProductSubCategory to a row: the name goes to the text view, and the injected Picasso
 * loads the image from the item's URL, or the loading drawable is set when there is no URL.
 */
package alrelio.android.consumer.addDevice.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.data.models.ProductSubCategory;

/**
 * A sub-category row: its image and name.
 */
public class VH_SubCategory extends BaseViewHolder<ProductSubCategory> {
    private final Picasso picasso;
    private final ImageView ivSubCategory;
    private final TextView tvSubCategoryName;

    public VH_SubCategory(View itemView, Picasso picasso) {
        super(itemView);
        this.picasso = picasso;
        ivSubCategory = itemView.findViewById(R.id.ivSubCategory);
        tvSubCategoryName = itemView.findViewById(R.id.tvSubCategoryName);
    }

    @Override
    public void bind(ProductSubCategory subCategory) {
        tvSubCategoryName.setText(subCategory.getProductSubCategory());
        // A null or empty URL skips Picasso; setting the drawable explicitly keeps a reused row
        // from showing the image it held before.
        if (!TextUtils.isEmpty(subCategory.getImageUrl()))
            picasso.load(subCategory.getImageUrl()).placeholder(R.drawable.loading_animation).into(ivSubCategory);
        else ivSubCategory.setImageResource(R.drawable.loading_animation);
    }
}
