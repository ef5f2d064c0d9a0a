package alrelio.android.consumer.data.models;

/**
 * The maker of a consumer's device.
 */
public class Brand {
    private String BrandName;

    public String getBrandName() {
        return BrandName;
    }
}
