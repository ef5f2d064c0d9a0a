// Compile-only reference to issue 4's device details screen (src/main/java/.../ownership/
// deviceDetails/DeviceDetailsActivity.java, still excluded in this branch): only the factory that
// RaiseRequestResponseActivity and its fragment call. Delete this folder when issue 4 is merged.
package alrelio.android.consumer.ownership.deviceDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import alrelio.android.consumer.data.models.ConsumerProduct;

public class DeviceDetailsActivity extends Activity {
    public static Intent createIntent(Context context, ConsumerProduct product, boolean isEditMode, String flow) {
        return new Intent(context, DeviceDetailsActivity.class).putExtra("ConsumerProduct", product).putExtra("isEditMode", isEditMode)
                .putExtra("flow", flow);
    }
}
