package alrelio.android.consumer.data.models;

import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * A device that the consumer owns, as the server sends it, with its latest service request.
 */
public class ConsumerProduct {
    private int ConsumerProductID;
    private int BrandID;
    private String BrandName;
    private String ProductSubcategoryName;
    private Product Product;
    private int ConsumerServiceRequestID;
    private ConsumerServiceRequest ConsumerServiceRequest;

    public int getConsumerProductID() {
        return ConsumerProductID;
    }

    public int getBrandID() {
        return BrandID;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getProductSubcategoryName() {
        return ProductSubcategoryName;
    }

    public Product getProduct() {
        return Product;
    }

    public int getConsumerServiceRequestID() {
        return ConsumerServiceRequestID;
    }

    public ConsumerServiceRequest getConsumerServiceRequest() {
        return ConsumerServiceRequest;
    }
}
