/*
 * Builds the parameters the server picks service modes by, fetches the modes and hands the reply
 * to the view. fetchServiceModes shows the loader, and each of onSuccess, onFailure and onError
 * hides it, so the loader is dismissed however the call ends. modesParams is static, so the
 * address presenter sends the same parameters under its own tag.
 */
package alrelio.android.consumer.service.servicemodes;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.service.models.serviceMode.ServiceMode;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Loads the service modes the server offers for a product at an address.
 */
public class ServiceModeLoader extends BasePresenter {

    public ServiceModeLoader(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context) {
        super(apiService, disposables, callback, context);
    }

    /**
     * What the server decides the modes by: the product, the place of the address, the kind of
     * request and, for a claim or an upgrade, its plan and damage or its upgrade.
     */
    public static HashMap<String, Object> modesParams(ConsumerProduct product, ConsumerAddress address, String serviceCategory, int soldPlanID,
                                                      int damageID, boolean isNormalRequest, HashMap<String, Object> upgradeData) {
        HashMap<String, Object> params = new HashMap<>();
        // product and address must be non-null, because both are read without checks.
        params.put("ConsumerID", product.getConsumerID());
        params.put("ConsumerProductID", product.getConsumerProductID());
        params.put("BrandID", product.getBrandID());
        params.put("ServiceCategory", serviceCategory);
        params.put("SoldPlanID", soldPlanID);
        params.put("DamageID", damageID);
        params.put("IsNormalRequest", isNormalRequest);
        // Only whether upgradeData exists is sent; none of its contents is.
        params.put("IsUpgradeRequest", upgradeData != null);
        // The pincode is used when present, otherwise the zipcode, under the one key Pincode.
        params.put("Pincode", address.getPincode() != null ? address.getPincode() : address.getZipcode());
        params.put("Lat", address.getLat());
        params.put("Lng", address.getLng());
        return params;
    }

    public void fetchServiceModes(ConsumerProduct product, ConsumerAddress address, String serviceCategory, int soldPlanID, int damageID,
                                  boolean isNormalRequest, HashMap<String, Object> upgradeData) {
        // The loader is shown here and hidden in whichever of the three result methods runs.
        callback.showLoader();
        ApiClient.request("getServiceModes", apiService.getServiceModes(modesParams(product, address, serviceCategory, soldPlanID, damageID,
                isNormalRequest, upgradeData)), disposables, this);
    }

    /**
     * The carry-in mode (service type 2) of the list, or null.
     */
    public ServiceMode findCarryInMode(ArrayList<ServiceMode> modes) {
        // The first match is returned; a null or empty list, or one without that type, gives null.
        if (modes != null)
            for (ServiceMode mode : modes)
                if (mode.getServiceTypeID() == 2) return mode;
        return null;
    }

    /**
     * Every tag lands here, so the callback must implement ServiceModesView; the reply's data is
     * cast to ServiceModesResponse.
     */
    @Override
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        callback.hideLoader();
        ((ServiceModesContract.ServiceModesView) callback).onServiceModesLoaded((ServiceModesResponse) response.getData());
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // The loader is hidden before the shared failure handling runs.
        callback.hideLoader();
        super.onFailure(tag, response, extras);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        // As with failures, the loader is hidden first, then the base class handles the error.
        callback.hideLoader();
        super.onError(tag, error, extras);
    }
}
