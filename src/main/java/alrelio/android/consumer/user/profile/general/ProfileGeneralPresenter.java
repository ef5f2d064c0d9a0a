/*
 * Sends profile load and update requests through ApiClient and handles both in one onSuccess keyed
 * by tag. Every returned consumer is stored before the view is told. The static helpers are shared
 * with EditProfilePresenter: updateParams builds the update body, storeConsumer writes a consumer
 * to the DataStore, and storedConsumer reads one back.
 */
package alrelio.android.consumer.user.profile.general;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Loads and saves the consumer's profile; what the server answers is stored in the consumer
 * preferences, which the screen shows.
 */
public class ProfileGeneralPresenter extends BasePresenter {
    private final DataStore dataStore;

    public ProfileGeneralPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context, DataStore dataStore) {
        super(apiService, disposables, callback, context);
        this.dataStore = dataStore;
    }

    /**
     * With show set, the loaded profile is also drawn.
     */
    public void loadProfile(int consumerId, boolean show) {
        // The show flag rides in the extras so onSuccess can tell a silent refresh from one that
        // also redraws. No progress is shown for a load, so none is hidden on its success.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerId);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("show", show);
        ApiClient.request("getConsumerProfile", apiService.getConsumerProfile(params), disposables, this, extras);
    }

    public void saveProfile(int consumerId, String name, String email, String alternateNumber) {
        callback.showProgress();
        ApiClient.request("updateConsumerProfile", apiService.updateConsumerProfile(updateParams(consumerId, name, email, alternateNumber)), disposables, this);
    }

    /**
     * Builds a nested body, with ConsumerID at the top and the three edited values under
     * updateObj. For example, ID 5 gives {ConsumerID: 5, updateObj: {Name, EmailID,
     * AlternateMobileNo}}.
     */
    static HashMap<String, Object> updateParams(int consumerId, String name, String email, String alternateNumber) {
        HashMap<String, Object> update = new HashMap<>();
        update.put("Name", name);
        update.put("EmailID", email);
        update.put("AlternateMobileNo", alternateNumber);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerId);
        params.put("updateObj", update);
        return params;
    }

    /**
     * The signed-in consumer as the consumer preferences hold it (the keys storeConsumer writes).
     */
    public static Consumer storedConsumer(DataStore dataStore) {
        // Rebuilds a Consumer through Gson, so these keys must match Consumer's field names. A
        // stored string that is null becomes a JSON null and leaves that field null.
        JsonObject consumer = new JsonObject();
        consumer.addProperty("ConsumerID", dataStore.getConsumerId());
        consumer.addProperty("Name", dataStore.getString("ConsumerName"));
        consumer.addProperty("EmailID", dataStore.getString("ConsumerEmail"));
        consumer.addProperty("MobileNo", dataStore.getMobileNumber());
        consumer.addProperty("AlternateMobileNo", dataStore.getString("ConsumerAltMobile"));
        return new Gson().fromJson(consumer, Consumer.class);
    }

    public static void storeConsumer(DataStore dataStore, Consumer consumer) {
        // Only these four strings are written here; the consumer ID is not. storedConsumer takes
        // the ID from getConsumerId instead.
        dataStore.putString("ConsumerName", consumer.getName());
        dataStore.putString("ConsumerEmail", consumer.getEmailID());
        dataStore.putString("ConsumerAltMobile", consumer.getAlternateMobileNo());
        dataStore.putString("MobileNumber", consumer.getMobileNo());
    }

    @Override
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        Consumer consumer = (Consumer) response.getData();
        ProfileGeneralContract.ProfileView view = (ProfileGeneralContract.ProfileView) callback;
        // The consumer is stored before any view callback, so the DataStore is already current
        // when the screen reacts.
        storeConsumer(dataStore, consumer);
        // A load always calls onConsumerLoaded and adds onConsumerUpdated only when show was true.
        // Any other tag is the save, which hides the progress saveProfile showed, reports the
        // update and leaves edit mode.
        if ("getConsumerProfile".equals(tag)) {
            view.onConsumerLoaded(consumer);
            if (Boolean.TRUE.equals(extras.get("show"))) view.onConsumerUpdated(consumer);
        } else {
            view.hideProgress();
            view.onConsumerUpdated(consumer);
            view.exitEditMode();
        }
    }
}
