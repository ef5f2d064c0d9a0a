package alrelio.android.consumer.data.models;

import android.os.Parcelable;

/**
 * The brand of the product a service is asked for, as the server sends it.
 */
public class Brand extends JsonParcelable {
    public static final Parcelable.Creator<Brand> CREATOR = new JsonParcelable.Creator<>(Brand.class);
    private String BrandName;

    public String getBrandName() {
        return BrandName;
    }
}
