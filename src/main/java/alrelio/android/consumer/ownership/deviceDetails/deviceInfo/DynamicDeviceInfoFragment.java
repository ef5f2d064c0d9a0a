/*
 * Shows a device's details as label and value lines built when the view is made. The device comes
 * from the listener, which must be set through setListener before then. newInstance stores five
 * display flags as arguments.
 */
package alrelio.android.consumer.ownership.deviceDetails.deviceInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import alrelio.android.consumer.R;
import alrelio.android.consumer.data.models.ConsumerProduct;

/**
 * The device details page: the device's info fields, from the product its listener holds.
 */
public class DynamicDeviceInfoFragment extends Fragment {

    /**
     * The host that holds the device shown.
     */
    public interface DeviceInfoListener {
        ConsumerProduct getProduct();

        void updateProduct(ConsumerProduct product);

        void setEditMode(boolean isEnabled);
    }

    /**
     * A plain field, not an argument, so if the fragment is recreated without setListener being
     * called again, it is null and the page shows no fields.
     */
    private DeviceInfoListener listener;

    public static DynamicDeviceInfoFragment newInstance(boolean isEditMode, boolean isNewDevice, boolean isVerification,
                                                        boolean isDeviceScreen, boolean isClaim) {
        DynamicDeviceInfoFragment fragment = new DynamicDeviceInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isEditMode", isEditMode);
        arguments.putBoolean("isNewDevice", isNewDevice);
        arguments.putBoolean("isVerification", isVerification);
        arguments.putBoolean("isDeviceScreen", isDeviceScreen);
        arguments.putBoolean("isClaim", isClaim);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(DeviceInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_device_info, container, false);
        LinearLayout fields = view.findViewById(R.id.llDeviceFields);
        // Without a listener or product no fields are added, leaving the container as inflated.
        ConsumerProduct product = listener != null ? listener.getProduct() : null;
        if (product != null) {
            addField(fields, R.string.device_name, product.getConsumerProductName());
            // Prefers the brand object's name and falls back to the product's own brand name when
            // there is no brand object.
            addField(fields, R.string.brand, product.getBrand() != null ? product.getBrand().getBrandName() : product.getBrandName());
            // The model shows only when the product object is present; the null otherwise passed
            // is skipped by addField.
            addField(fields, R.string.model, product.getProduct() != null ? product.getProduct().getProductName() : null);
            addField(fields, R.string.category, product.getProductSubcategoryName());
            addField(fields, R.string.unique_id, product.getProductUniqueID());
        }
        return view;
    }

    // Shows "label: value" for a field that has a value.
    private void addField(LinearLayout fields, int label, String value) {
        // Skips null and empty values, so a device without a unique ID simply has no such line.
        if (TextUtils.isEmpty(value)) return;
        TextView field = new TextView(fields.getContext());
        // Padding values are in pixels: 8 above and 8 below, none at the sides.
        field.setPadding(0, 8, 0, 8);
        // With a label text of Model and a value of A1, the line reads Model: A1.
        field.setText(getString(label) + ": " + value);
        fields.addView(field);
    }
}
