/*
 * Robolectric tests of adding a device through the sub-category, model and confirmation screens
 * against BackendStandIn, whose data the app reads and writes. The first test starts at
 * HomeActivity's add-device button, searches, picks a model, follows the confirmation to the
 * device details, and checks that MyDevicesActivity lists the new device. The second removes a
 * product from the backend data before the pick and checks that nothing is added. Each screen is
 * built by hand from the intent the previous one started, because Robolectric only records started
 * activities and does not launch them.
 */
package alrelio.android.consumer.addDevice.selectSubcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.addDevice.selectModel.SelectModelActivity;
import alrelio.android.consumer.data.models.ProductSubCategory;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SelectSubCategoryTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();

    @Test
    public void searchFiltersTheSubCategoriesAndAPickedModelIsAddedAndShown() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnAddDevice).performClick();
        SelectSubCategoryActivity activity = Robolectric.buildActivity(SelectSubCategoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSubCategories);
        // The backend's sub-categories of the "repair" category: four of the five it keeps.
        TestRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        ((EditText) activity.findViewById(R.id.etSearchView)).setText("LAP");
        // Typing LAP narrows four rows to the single Laptop row, so the filter matches regardless
        // of case. The second condition waits until that row is bound, so its view can be read.
        TestRun.await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSubCategoryName);
        assertEquals("Laptop", name.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The click only records the started intent; the next screen is built from it below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // These extras are the same ones SelectModelActivity.createIntent takes in the second
        // test: sub-category, service category, listener, source, isPushed and flow.
        assertEquals(SelectModelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Laptop", next.<ProductSubCategory>getParcelableExtra("ProductSubCategory").getProductSubCategory());
        assertEquals("repair", next.getStringExtra("ServiceCategory"));
        assertEquals(2, next.getIntExtra("listener", 0));
        assertEquals("Home", next.getStringExtra("Source"));
        assertEquals("Add a Device", next.getStringExtra("flow"));
        assertTrue(next.getBooleanExtra("isPushed", false));

        // The Laptop models from the backend; the one picked is added for the consumer and shown added.
        SelectModelActivity models = Robolectric.buildActivity(SelectModelActivity.class, next).setup().get();
        ListView modelList = models.findViewById(R.id.lvModels);
        TestRun.await(() -> modelList.getCount() == 2);
        // Position 1 is the second of the two Laptop models; performItemClick with a null view
        // still fires the list's item click listener.
        modelList.performItemClick(null, 1, 1);
        // The model screen finishes itself after the add, so waiting for that ensures its started
        // intent exists below.
        TestRun.await(models::isFinishing);
        RaiseRequestResponseActivity added = Robolectric.buildActivity(RaiseRequestResponseActivity.class,
                shadowOf(models).getNextStartedActivity()).setup().get();
        // The confirmation text joins the model name with its sub-category in brackets.
        assertEquals("We have added your Nimbus Book 16 (Laptop).", ((TextView) added.findViewById(R.id.tvResponse)).getText().toString());
        added.findViewById(R.id.tvAction).performClick();
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, shadowOf(added).getNextStartedActivity()).setup().get();
        assertEquals("Nimbus Book 16", ((TextView) details.findViewById(R.id.tvProductName)).getText().toString());

        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                MyDevicesActivity.createIntent(activity, "repair", 2, "Home", "My devices")).setup().get();
        ListView deviceList = devices.findViewById(R.id.lvDevices);
        // Two devices: the one the consumer already had in the backend data, plus the new one at
        // position 1.
        TestRun.await(() -> deviceList.getCount() == 2);
        // Each row item is a string with Nimbus in front of the model name, so the word appears
        // twice.
        assertEquals("Nimbus Nimbus Book 16", deviceList.getAdapter().getItem(1));
    }

    @Test
    public void aModelTheServerRefusesStaysUnaddedWithItsMessage() {
        // Gson's fromJson parses leniently, so the unquoted keys and the unquoted value are
        // accepted.
        ProductSubCategory laptop = new Gson().fromJson("{ProductSubCategoryID: 2, ProductSubCategory: Laptop}", ProductSubCategory.class);
        SelectModelActivity models = Robolectric.buildActivity(SelectModelActivity.class, SelectModelActivity.createIntent(
                RuntimeEnvironment.getApplication(), laptop, "repair", 2, "Home", true, "Add a Device")).setup().get();
        ListView modelList = models.findViewById(R.id.lvModels);
        TestRun.await(() -> modelList.getCount() == 2);
        // The list is already filled, so it still offers the model, but the backend no longer
        // holds the product picked next.
        backend.data.getAsJsonArray("products").remove(3);
        modelList.performItemClick(null, 1, 1);
        // The refusal shows only as this toast text; no confirmation screen is started.
        TestRun.await(() -> "No model found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(models).getNextStartedActivity());
        // The consumer still has only the one product the backend data started with.
        assertEquals(1, backend.data.getAsJsonArray("consumerProducts").size());
    }
}
