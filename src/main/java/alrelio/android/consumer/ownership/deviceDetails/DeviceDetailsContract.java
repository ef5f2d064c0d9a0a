package alrelio.android.consumer.ownership.deviceDetails;

import java.util.ArrayList;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.PlanGroup;

public interface DeviceDetailsContract {
    interface DeviceDetailsView extends BaseCallback {
        void setProduct(ConsumerProduct product);

        void updateProduct(ConsumerProduct product);

        void showProcessing();

        void onRetry();

        /**
         * Called once the device is deleted at the server.
         */
        void onDeviceDeleted();

        void onPlanGroupsLoaded(ArrayList<PlanGroup> planGroups);
    }

    /**
     * What the pages of the device screen ask of it.
     */
    interface DeviceDetailsHost {
        ConsumerProduct getProduct();
    }
}
