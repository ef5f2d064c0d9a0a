package alrelio.android.consumer.addDevice.selectSubcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.addDevice.selectModel.SelectModelActivity;
import alrelio.android.consumer.data.models.ProductSubCategory;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SelectSubCategoryTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();

    @Test
    public void searchFiltersTheSubCategoriesAndAChoiceOpensModelSelection() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnAddDevice).performClick();
        SelectSubCategoryActivity activity = Robolectric.buildActivity(SelectSubCategoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSubCategories);
        // The backend's sub-categories of the "repair" category: four of the five it keeps.
        TestRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        ((EditText) activity.findViewById(R.id.etSearchView)).setText("LAP");
        TestRun.await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSubCategoryName);
        assertEquals("Laptop", name.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectModelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Laptop", next.<ProductSubCategory>getParcelableExtra("ProductSubCategory").getProductSubCategory());
        assertEquals("repair", next.getStringExtra("ServiceCategory"));
        assertEquals(2, next.getIntExtra("listener", 0));
        assertEquals("Home", next.getStringExtra("Source"));
        assertEquals("Add a Device", next.getStringExtra("flow"));
        assertTrue(next.getBooleanExtra("isPushed", false));
    }
}
