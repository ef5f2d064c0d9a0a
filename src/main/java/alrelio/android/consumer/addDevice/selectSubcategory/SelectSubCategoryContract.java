/*
 * Declares what the sub-category presenter calls on its screen: on a load, hideLoading, then
 * setSubCategories and showSubCategories with the full list; on a search, showSubCategories with
 * the filtered list.
 */
package alrelio.android.consumer.addDevice.selectSubcategory;

import java.util.ArrayList;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.data.models.ProductSubCategory;

public interface SelectSubCategoryContract {
    interface SubCategoryView extends BaseCallback {
        void setSubCategories(ArrayList<ProductSubCategory> subCategories);

        void showSubCategories(ArrayList<ProductSubCategory> subCategories);

        void showLoading();

        void hideLoading();
    }
}
