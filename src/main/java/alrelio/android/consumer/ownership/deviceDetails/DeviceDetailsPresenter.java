/*
 * Issues the device screen's server requests and routes the replies back to it. Each request goes
 * through ApiClient.request with a tag and this presenter as callback. onSuccess, onFailure and
 * onError then switch on that tag to update the view, and failures otherwise go to the base
 * presenter. The view is the callback given to the constructor, cast to DeviceDetailsView each
 * time it is used.
 */
package alrelio.android.consumer.ownership.deviceDetails;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.android.ConnectivityState;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Loads a device's details and the plans offered for it, and deletes it, for the device screen.
 */
public class DeviceDetailsPresenter extends BasePresenter {
    private final DataStore dataStore;
    private final AnalyticsTracker analytics;

    public DeviceDetailsPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context,
                                  DataStore dataStore, AnalyticsTracker analytics) {
        super(apiService, disposables, callback, context);
        this.dataStore = dataStore;
        this.analytics = analytics;
    }

    /**
     * The callback passed in must implement DeviceDetailsView, or the first view call throws
     * ClassCastException.
     */
    private DeviceDetailsContract.DeviceDetailsView view() {
        return (DeviceDetailsContract.DeviceDetailsView) callback;
    }

    /**
     * Unlike the other requests, the consumer ID comes from the caller here, not from the data
     * store; the device's unique ID comes from deviceInfo.
     */
    public void fetchPlans(int consumerId, ConsumerProduct product, DeviceInfo deviceInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerId);
        params.put("ConsumerProductID", product.getConsumerProductID());
        params.put("ProductUniqueID", deviceInfo.getProductUniqueId());
        ApiClient.request("fetchEligiblePlans", apiService.fetchEligiblePlans(params), disposables, this);
    }

    public void fetchProductDetails(int consumerProductId) {
        ApiClient.request("getProductDetails", apiService.getProductDetails(productParams(consumerProductId)), disposables, this);
    }

    public void deleteProduct(ConsumerProduct product) {
        // The processing state shown here ends in onSuccess under the deleteProduct tag.
        view().showProcessing();
        ApiClient.request("deleteProduct", apiService.deleteProduct(productParams(product.getConsumerProductID())), disposables, this);
    }

    public void trackDeviceDeleted(String subcategoryName, String brandName, String productName) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Subcategory", subcategoryName);
        properties.put("Brand", brandName);
        properties.put("Product", productName);
        analytics.track(properties, "Device Deleted");
    }

    /**
     * Body shared by the details and delete requests: the stored consumer ID plus the given device
     * ID.
     */
    private HashMap<String, Object> productParams(int consumerProductId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", dataStore.getConsumerId());
        params.put("ConsumerProductID", consumerProductId);
        return params;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Tags not listed are ignored; each case must match the tag its request was sent with.
        switch (tag) {
            case "fetchEligiblePlans":
                // The reply data is cast unchecked, so the server reply for this tag must be a
                // list of plan groups.
                view().onPlanGroupsLoaded((ArrayList<PlanGroup>) response.getData());
                break;
            case "getProductDetails":
                // The refreshing state set by the screen ends with the reply.
                ConnectivityState.resetState();
                view().updateProduct((ConsumerProduct) response.getData());
                break;
            case "deleteProduct":
                view().hideProgress();
                view().onDeviceDeleted();
                break;
        }
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // The reset runs before the base handling, so the refresh state ends whatever the outcome,
        // just as on success.
        if ("getProductDetails".equals(tag)) ConnectivityState.resetState();
        super.onFailure(tag, response, extras);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        if ("getProductDetails".equals(tag)) ConnectivityState.resetState();
        super.onError(tag, error, extras);
    }
}
