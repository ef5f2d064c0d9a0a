package alrelio.android.consumer.data.models;

import java.io.Serializable;

/**
 * A kind of product (mobile, laptop, ...) that a service category covers, as the server sends it.
 */
public class ProductSubCategory implements Serializable {
    private int ProductSubCategoryID;
    private String ProductSubCategory;
    private String ImageUrl;

    public int getProductSubCategoryID() {
        return ProductSubCategoryID;
    }

    public String getProductSubCategory() {
        return ProductSubCategory;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
