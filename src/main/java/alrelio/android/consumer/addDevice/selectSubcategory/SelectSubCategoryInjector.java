/*
 * Writes SelectSubCategoryActivity's package-private presenter and Picasso fields;
 * ActivityComponentImpl calls both setters, presenter first.
 */
package alrelio.android.consumer.addDevice.selectSubcategory;

import com.squareup.picasso.Picasso;

public final class SelectSubCategoryInjector {
    public static void setPresenter(SelectSubCategoryActivity selectSubCategoryActivity, SubCategoryPresenter presenter) {
        selectSubCategoryActivity.presenter = presenter;
    }

    public static void setPicasso(SelectSubCategoryActivity selectSubCategoryActivity, Picasso picasso) {
        selectSubCategoryActivity.picasso = picasso;
    }
}
