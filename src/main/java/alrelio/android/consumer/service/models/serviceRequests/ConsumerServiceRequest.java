package alrelio.android.consumer.service.models.serviceRequests;

/**
 * A service request raised for a consumer's device.
 */
public class ConsumerServiceRequest {
    private String CreatedDate;
    private int ServiceTypeID;
    private boolean IsWarrantyApplicable;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public boolean IsWarrantyApplicable() {
        return IsWarrantyApplicable;
    }
}
