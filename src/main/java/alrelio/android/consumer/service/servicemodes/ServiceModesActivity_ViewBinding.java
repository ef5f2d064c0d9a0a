/*
 * Binds the service modes screen to its layout with ButterKnife. The base class binds its own
 * views first through super, and then this constructor fills the activity's fields. The clickable
 * views are also kept in this object so their listeners can be removed later. unbind undoes the
 * work in the reverse order and may run only once. After the first call the target is null, so a
 * second call throws.
 */
package alrelio.android.consumer.service.servicemodes;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

/**
 * Binds the screen's views; the address edit, call, email and back views run their methods.
 */
public class ServiceModesActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ServiceModesActivity target;

    /**
     * These four views are kept apart from the activity's fields so unbind can still detach their
     * listeners after those fields are cleared. The back view has no field on the activity at all.
     */
    private View editServiceAddressView;
    private View callBrandView;
    private View emailBrandView;
    private View backView;

    /**
     * With only the activity given, the window's decor view is the root that is searched, so the
     * content view must already be set when this runs.
     */
    public ServiceModesActivity_ViewBinding(ServiceModesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ServiceModesActivity_ViewBinding(final ServiceModesActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each findRequired call throws an IllegalStateException naming the field when the id is
        // missing from the layout. A layout that drops one of these ids therefore fails at bind
        // time.
        target.tvServiceAddress = Utils.findRequiredViewAsType(source, R.id.tvServiceAddress, "field 'tvServiceAddress'", TextView.class);
        target.rvServiceModes = Utils.findRequiredViewAsType(source, R.id.rvServiceModes, "field 'rvServiceModes'", RecyclerView.class);
        target.rlLoader = Utils.findRequiredViewAsType(source, R.id.rlLoader, "field 'rlLoader'", RelativeLayout.class);
        target.tvCallBrand = Utils.findRequiredViewAsType(source, R.id.tvCallBrand, "field 'tvCallBrand'", TextView.class);
        target.tvEmailBrand = Utils.findRequiredViewAsType(source, R.id.tvEmailBrand, "field 'tvEmailBrand'", TextView.class);
        editServiceAddressView = Utils.findRequiredView(source, R.id.tvEditServiceAddress, "field 'tvEditServiceAddress' and method 'chooseServiceLocation'");
        target.tvEditServiceAddress = Utils.castView(editServiceAddressView, R.id.tvEditServiceAddress, "field 'tvEditServiceAddress'", TextView.class);
        // The debouncing listener drops a repeat click that arrives before it re-enables on the
        // next main-thread pass. A double tap therefore calls chooseServiceLocation once.
        editServiceAddressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseServiceLocation();
            }
        });
        callBrandView = Utils.findRequiredView(source, R.id.rlCallBrand, "field 'rlCallBrand' and method 'callBrand'");
        target.rlCallBrand = Utils.castView(callBrandView, R.id.rlCallBrand, "field 'rlCallBrand'", RelativeLayout.class);
        callBrandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callBrand();
            }
        });
        emailBrandView = Utils.findRequiredView(source, R.id.rlEmailBrand, "field 'rlEmailBrand' and method 'emailBrand'");
        target.rlEmailBrand = Utils.castView(emailBrandView, R.id.rlEmailBrand, "field 'rlEmailBrand'", RelativeLayout.class);
        emailBrandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emailBrand();
            }
        });
        backView = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local because the field is nulled before the activity's fields
        // are cleared. A field that is already null means unbind has run, hence the exception.
        ServiceModesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvServiceAddress = null;
        target.rvServiceModes = null;
        target.rlLoader = null;
        target.rlCallBrand = null;
        target.tvCallBrand = null;
        target.rlEmailBrand = null;
        target.tvEmailBrand = null;
        target.tvEditServiceAddress = null;
        // The anonymous listeners reference the activity, so they are removed from the views.
        // super.unbind runs last and clears the base class's bindings.
        editServiceAddressView.setOnClickListener(null);
        callBrandView.setOnClickListener(null);
        emailBrandView.setOnClickListener(null);
        backView.setOnClickListener(null);
        super.unbind();
    }
}
