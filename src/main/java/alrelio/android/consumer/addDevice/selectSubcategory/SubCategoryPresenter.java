/*
 * Sends one request for a service category's sub-categories, showing the loader first and hiding
 * it on every outcome, then hands the list to the view both to keep and to show. Searching filters
 * a list passed in by the caller and shows only the matches, with no new request.
 */
package alrelio.android.consumer.addDevice.selectSubcategory;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.ProductSubCategory;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Loads the sub-categories of a service category and filters them by name for the search.
 */
public class SubCategoryPresenter extends BasePresenter {

    public SubCategoryPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context) {
        super(apiService, disposables, callback, context);
    }

    /**
     * The callback comes from BasePresenter; if it does not implement SubCategoryView, this cast
     * throws a ClassCastException.
     */
    private SelectSubCategoryContract.SubCategoryView view() {
        return (SelectSubCategoryContract.SubCategoryView) callback;
    }

    public void loadSubCategories(String serviceCategory) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ServiceCategory", serviceCategory);
        view().showLoading();
        ApiClient.request("getProductSubCategories", apiService.getProductSubCategories(params), disposables, this);
    }

    /**
     * The sub-categories whose name holds the query, ignoring case; all of them for an empty query.
     */
    public void filterSubCategories(String query, ArrayList<ProductSubCategory> subCategories) {
        // Example: the query " Pho " becomes "pho" and matches "Smartphones", with default-locale
        // lowercasing on both sides. A sub-category with a null name never matches, even for an
        // empty query. A null query or list throws a NullPointerException.
        String text = query.trim().toLowerCase(Locale.getDefault());
        ArrayList<ProductSubCategory> filtered = new ArrayList<>();
        for (ProductSubCategory subCategory : subCategories)
            if (subCategory.getProductSubCategory() != null && subCategory.getProductSubCategory().toLowerCase(Locale.getDefault()).contains(text))
                filtered.add(subCategory);
        view().showSubCategories(filtered);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Unchecked cast of the reply data; the loader is hidden before the list reaches the view.
        ArrayList<ProductSubCategory> subCategories = (ArrayList<ProductSubCategory>) response.getData();
        view().hideLoading();
        view().setSubCategories(subCategories);
        view().showSubCategories(subCategories);
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // The loader is hidden first, then BasePresenter's handling runs.
        view().hideLoading();
        super.onFailure(tag, response, extras);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        view().hideLoading();
        super.onError(tag, error, extras);
    }
}
