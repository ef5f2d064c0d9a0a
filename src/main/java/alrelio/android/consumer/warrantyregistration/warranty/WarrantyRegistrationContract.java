package alrelio.android.consumer.warrantyregistration.warranty;

import android.content.Context;

import java.util.HashMap;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

/**
 * Defines the view callback that receives the activation result, and a base presenter that adds
 * building the activation data to the app's base presenter.
 */
public interface WarrantyRegistrationContract {
    interface WarrantyRegistrationView extends BaseCallback {
        /**
         * Called with whether the server registered the device; both the registration screen and
         * the first-boot worker implement it.
         */
        void onActivationSubmitted(boolean registered);
    }

    abstract class BasePresenter extends alrelio.android.consumer.base.mvp.BasePresenter {
        BasePresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context) {
            super(apiService, disposables, callback, context);
        }

        /**
         * Returns the request body as a map from field names to values, built from the given
         * consumer details.
         */
        public abstract HashMap<String, Object> buildActivationData(Context context, String name, String mobileNumber, String email);
    }
}
