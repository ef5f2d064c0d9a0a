/*
 * Binds the subcategory screen's views by id onto the activity's fields after the base binding has
 * run, and routes clicks on the back icon to onBackPress. Every lookup is required, so a layout
 * missing any of these ids fails at bind time instead of leaving a null field.
 */
package alrelio.android.consumer.addDevice.selectSubcategory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class SelectSubCategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectSubCategoryActivity target;
    /**
     * Holds the back icon view that was given the click listener.
     */
    private View backView;

    public SelectSubCategoryActivity_ViewBinding(SelectSubCategoryActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public SelectSubCategoryActivity_ViewBinding(final SelectSubCategoryActivity target, View source) {
        super(target, source);
        this.target = target;
        target.rvSubCategories = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvSubCategories, "field 'rvSubCategories'", RecyclerView.class);
        target.llLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackPress'");
        target.ivBack = butterknife.internal.Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // runs onBackPress once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackPress();
            }
        });
        target.llSearchModel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llSearchModel, "field 'llSearchModel'", LinearLayout.class);
        target.etSearchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etSearchView, "field 'etSearchView'", EditText.class);
    }
}
