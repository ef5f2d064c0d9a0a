/*
 * Works as a two-step chain. saveProfile sends the update and carries isReady and the consumer ID
 * in the request extras, and onSuccess uses them to decide whether to fetch products next. The
 * progress shown at the start stays up across both requests and is hidden only when the chain
 * ends, in either branch.
 */
package alrelio.android.consumer.user.profile.general;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Saves the completed profile, stores it, then (when the screen is ready) loads the consumer's
 * devices for the next screen, or else goes back.
 */
public class EditProfilePresenter extends BasePresenter {
    private final DataStore dataStore;

    public EditProfilePresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context, DataStore dataStore) {
        super(apiService, disposables, callback, context);
        this.dataStore = dataStore;
    }

    public void saveProfile(Consumer consumer, String name, String email, String alternateNumber, String source, boolean isReady) {
        // A consumer with a positive ID wins. A null consumer or an ID of 0 falls back to the
        // stored ID, so a null consumer with stored ID 57 saves for 57.
        int consumerId = consumer != null && consumer.getConsumerID() > 0 ? consumer.getConsumerID() : dataStore.getConsumerId();
        HashMap<String, Object> params = ProfileGeneralPresenter.updateParams(consumerId, name, email, alternateNumber);
        params.put("source", source);
        // These extras travel with the request and come back in onSuccess. That is how the
        // follow-up step learns the ID and the ready flag without the presenter keeping state.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("isReady", isReady);
        extras.put("ConsumerID", consumerId);
        callback.showProgress();
        ApiClient.request("updateConsumerProfile", apiService.updateConsumerProfile(params), disposables, this, extras);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        EditProfileContract.EditProfileView view = (EditProfileContract.EditProfileView) callback;
        if ("updateConsumerProfile".equals(tag)) {
            ProfileGeneralPresenter.storeConsumer(dataStore, (Consumer) response.getData());
            // Boolean.TRUE.equals is false for a missing flag as well as a false one, so only an
            // explicit true loads the products.
            if (Boolean.TRUE.equals(extras.get("isReady"))) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("ConsumerID", extras.get("ConsumerID"));
                // This request is sent without extras. Its success lands in the else branch, which
                // never reads them.
                ApiClient.request("getConsumerProducts", apiService.getConsumerProducts(params), disposables, this);
            } else {
                view.hideProgress();
                view.onBackFlow();
            }
        } else {
            view.hideProgress();
            view.onProductsLoaded((ArrayList<ConsumerProduct>) response.getData());
        }
    }
}
