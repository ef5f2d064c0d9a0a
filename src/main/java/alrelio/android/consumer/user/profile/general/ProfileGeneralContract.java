/*
 * Callbacks ProfileGeneralPresenter makes on the profile screen: a loaded or updated consumer, and
 * leaving edit mode after a save.
 */
package alrelio.android.consumer.user.profile.general;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.data.models.Consumer;

public interface ProfileGeneralContract {
    interface ProfileView extends BaseCallback {
        void onConsumerUpdated(Consumer consumer);

        void onConsumerLoaded(Consumer consumer);

        void exitEditMode();
    }
}
