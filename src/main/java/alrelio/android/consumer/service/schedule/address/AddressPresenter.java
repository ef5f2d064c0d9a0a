package alrelio.android.consumer.service.schedule.address;

import android.content.Context;

import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;
import alrelio.android.consumer.service.servicemodes.ServiceModeLoader;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Saves the addresses of a request: the service address, and a delivery address once the server
 * says the device can be delivered there.
 */
public class AddressPresenter extends BasePresenter {

    public AddressPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context) {
        super(apiService, disposables, callback, context);
    }

    /**
     * Saves the address as one of the consumer's places (a new one when it has no id yet).
     */
    public void saveServiceAddress(ConsumerAddress address) {
        callback.showProgress();
        ApiClient.request("saveConsumerAddress", apiService.saveConsumerAddress(address), disposables, this);
    }

    /**
     * Asks which modes reach the delivery address; the screen saves it when a delivery mode does.
     */
    public void saveDeliveryAddress(ConsumerProduct product, ConsumerAddress address, String serviceCategory, int soldPlanID) {
        callback.showProgress();
        ApiClient.request("getServiceModes", apiService.getServiceModes(ServiceModeLoader.modesParams(product, address, serviceCategory,
                soldPlanID, 0, soldPlanID == 0, null)), disposables, this);
    }

    @Override
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        AddressContract.AddressCallbacks view = (AddressContract.AddressCallbacks) callback;
        view.hideProgress();
        if ("saveConsumerAddress".equals(tag)) view.onAddressSaved((ConsumerAddress) response.getData());
        else if (response.getData() != null) view.onServiceModesLoaded((ServiceModesResponse) response.getData());
        else view.showMessage(context.getString(R.string.we_cant_deliver_to_address), true);
    }
}
