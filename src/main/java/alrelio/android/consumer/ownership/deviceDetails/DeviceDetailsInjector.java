/*
 * Sets the device screen's presenter and Picasso instance straight into its package-visible
 * fields, one setter per field.
 */
package alrelio.android.consumer.ownership.deviceDetails;

import com.squareup.picasso.Picasso;

public final class DeviceDetailsInjector {
    public static void setPresenter(DeviceDetailsActivity deviceDetailsActivity, DeviceDetailsPresenter presenter) {
        deviceDetailsActivity.presenter = presenter;
    }

    public static void setPicasso(DeviceDetailsActivity deviceDetailsActivity, Picasso picasso) {
        deviceDetailsActivity.picasso = picasso;
    }
}
