/*
 * Callbacks the edit profile screen gets from EditProfilePresenter. It receives the consumer's
 * products once a ready profile is saved, or a call to go back otherwise.
 */
package alrelio.android.consumer.user.profile.general;

import java.util.ArrayList;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.data.models.ConsumerProduct;

public interface EditProfileContract {
    interface EditProfileView extends BaseCallback {
        void onProductsLoaded(ArrayList<ConsumerProduct> products);

        void onBackFlow();
    }
}
