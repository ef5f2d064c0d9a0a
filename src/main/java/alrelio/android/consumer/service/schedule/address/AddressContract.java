package alrelio.android.consumer.service.schedule.address;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;

public interface AddressContract {
    interface AddressCallbacks extends BaseCallback {
        void onAddressSaved(ConsumerAddress address);

        /**
         * The modes offered at the delivery address, to tell whether the device can come back there.
         */
        void onServiceModesLoaded(ServiceModesResponse modesResponse);

        void showEmptyState();

        void retryLoad();
    }
}
