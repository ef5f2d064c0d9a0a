/*
 * Carries a sub-category's name, id and image URL from JSON. Through JsonParcelable and CREATOR it
 * crosses a Bundle as that JSON.
 */
package alrelio.android.consumer.data.models;

import android.os.Parcelable;

/**
 * The sub-category of a product (e.g. a mobile phone).
 */
public class ProductSubCategory extends JsonParcelable {
    public static final Parcelable.Creator<ProductSubCategory> CREATOR = new JsonParcelable.Creator<>(ProductSubCategory.class);

    private String ProductSubCategory;
    private int ProductSubCategoryID;
    private String ImageUrl;

    /**
     * Returns the name string held in the field that shares the class's name.
     */
    public String getProductSubCategory() {
        return ProductSubCategory;
    }

    public int getProductSubCategoryID() {
        return ProductSubCategoryID;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
