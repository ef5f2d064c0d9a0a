package alrelio.android.consumer.data.models;

/**
 * The model of a consumer's device.
 */
public class Product {
    private String ProductName;

    public String getProductName() {
        return ProductName;
    }
}
