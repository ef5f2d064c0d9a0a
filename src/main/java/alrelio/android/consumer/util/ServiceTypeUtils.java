package alrelio.android.consumer.util;

import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

public class ServiceTypeUtils {

    /**
     * A request to upgrade the device (service types 44 and 49).
     */
    public static boolean isUpgradeRequest(ConsumerServiceRequest request) {
        return request != null && (request.getServiceTypeID() == 44 || request.getServiceTypeID() == 49);
    }
}
