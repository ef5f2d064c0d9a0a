/*
 * Callbacks the service modes screen implements. Besides the loader and message methods it takes
 * again from BaseCallback, it receives the service modes, the nearby service centres and the
 * logistics partners once each is loaded.
 */
package alrelio.android.consumer.service.servicemodes;

import java.util.ArrayList;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.service.models.serviceLocations.LogisticsPartnerResponse;
import alrelio.android.consumer.service.models.serviceLocations.ServiceCenter;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;

public interface ServiceModesContract {
    interface ServiceModesView extends BaseCallback {
        @Override
        void showLoader();

        @Override
        void hideLoader();

        @Override
        void showMessage(String message, boolean showAsError);

        void onServiceModesLoaded(ServiceModesResponse response);

        void setServiceCenters(ArrayList<ServiceCenter> serviceCenters);

        void onLogisticsPartnerLoaded(LogisticsPartnerResponse logisticsPartnerResponse);
    }
}
