package alrelio.android.consumer.data.models;

/**
 * The model of a consumer's device.
 */
public class Product {
    private int ProductID;
    private String ProductName;

    public int getProductID() {
        return ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    private boolean IsWarrantyCheckValid;

    /**
     * The brand checks the warranty of this model by its unique id.
     */
    public boolean isWarrantyCheckValid() {
        return IsWarrantyCheckValid;
    }

    public int describeContents() {
        return 0;
    }
}
