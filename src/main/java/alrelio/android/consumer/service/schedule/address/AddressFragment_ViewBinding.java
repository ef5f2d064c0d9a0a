/*
 * Links AddressFragment's annotated view fields to the views with matching IDs in the inflated
 * layout. It also wires click listeners on the three tag buttons, the delivery row and the save
 * button to the fragment's handlers. The constructor does every lookup and wiring at once; unbind
 * clears every field and listener and can succeed only once.
 */
package alrelio.android.consumer.service.schedule.address;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;

public class AddressFragment_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null here marks the bindings as already released.
     */
    private AddressFragment target;
    /**
     * Each clickable view is kept so unbind can remove its listener after the fragment's fields
     * are cleared.
     */
    private View homeButtonView;
    private View officeButtonView;
    private View othersButtonView;
    private View deliveryAddressView;
    private View saveAddressView;

    /**
     * A required view that is missing, or of the wrong type, raises an exception whose message
     * uses the given description, for example "field 'rlLoader'".
     */
    public AddressFragment_ViewBinding(AddressFragment target, View view) {
        this.target = target;
        target.rlServiceAddress = Utils.findRequiredViewAsType(view, R.id.rlServiceAddress, "field 'rlServiceAddress'", RelativeLayout.class);
        target.llSearchAddress = Utils.findRequiredViewAsType(view, R.id.llSearchAddress, "field 'llSearchAddress'", LinearLayout.class);
        target.tvServiceAddress = Utils.findRequiredViewAsType(view, R.id.tvServiceAddress, "field 'tvServiceAddress'", TextView.class);
        target.tvEditServiceAddress = Utils.findRequiredViewAsType(view, R.id.tvEditServiceAddress, "field 'tvEditServiceAddress'", TextView.class);
        target.rlLoader = Utils.findRequiredViewAsType(view, R.id.rlLoader, "field 'rlLoader'", RelativeLayout.class);
        target.rlAddress = Utils.findRequiredViewAsType(view, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
        // Looked up and cast in two steps because the same view also gets a listener; the
        // description names both the field and its handler.
        View homeButton = Utils.findRequiredView(view, R.id.homeButton, "field 'homeButton' and method 'onHomeClick'");
        target.homeButton = Utils.castView(homeButton, R.id.homeButton, "field 'homeButton'", Button.class);
        homeButtonView = homeButton;
        // The debouncing listener ignores further clicks on any bound view until a posted reset
        // runs, so a quick double tap calls the handler once.
        homeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClick();
            }
        });
        View officeButton = Utils.findRequiredView(view, R.id.officeButton, "field 'officeButton' and method 'onOfficeClick'");
        target.officeButton = Utils.castView(officeButton, R.id.officeButton, "field 'officeButton'", Button.class);
        officeButtonView = officeButton;
        officeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOfficeClick();
            }
        });
        View othersButton = Utils.findRequiredView(view, R.id.othersButton, "field 'othersButton' and method 'onOthersClick'");
        target.othersButton = Utils.castView(othersButton, R.id.othersButton, "field 'othersButton'", Button.class);
        othersButtonView = othersButton;
        othersButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOthersClick();
            }
        });
        target.llPlaceTag = Utils.findRequiredViewAsType(view, R.id.llPlaceTag, "field 'llPlaceTag'", LinearLayout.class);
        target.llPlaceTag1 = Utils.findRequiredViewAsType(view, R.id.llPlaceTag1, "field 'llPlaceTag1'", LinearLayout.class);
        target.llPlaceTag2 = Utils.findRequiredViewAsType(view, R.id.llPlaceTag2, "field 'llPlaceTag2'", LinearLayout.class);
        // A tap anywhere on the delivery row calls cbClicked; the checkbox itself gets no listener
        // here.
        View llDeliveryAddress = Utils.findRequiredView(view, R.id.llDeliveryAddress, "field 'llDeliveryAddress' and method 'cbClicked'");
        target.llDeliveryAddress = Utils.castView(llDeliveryAddress, R.id.llDeliveryAddress, "field 'llDeliveryAddress'", LinearLayout.class);
        deliveryAddressView = llDeliveryAddress;
        deliveryAddressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cbClicked();
            }
        });
        target.cbDeliveryAddress = Utils.findRequiredViewAsType(view, R.id.cbDeliveryAddress, "field 'cbDeliveryAddress'", CheckBox.class);
        View btnSaveAddress = Utils.findRequiredView(view, R.id.btnSaveAddress, "field 'btnSaveAddress' and method 'saveAddress'");
        target.btnSaveAddress = Utils.castView(btnSaveAddress, R.id.btnSaveAddress, "field 'btnSaveAddress'", Button.class);
        saveAddressView = btnSaveAddress;
        saveAddressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through because saveAddress uses it for click
                // tracking.
                target.saveAddress(v);
            }
        });
        target.llEditFields = Utils.findRequiredViewAsType(view, R.id.llEditFields, "field 'llEditFields'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddressFragment target = this.target;
        // A second call throws, because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlServiceAddress = null;
        target.llSearchAddress = null;
        target.tvServiceAddress = null;
        target.tvEditServiceAddress = null;
        target.rlLoader = null;
        target.rlAddress = null;
        target.homeButton = null;
        target.officeButton = null;
        target.othersButton = null;
        target.llPlaceTag = null;
        target.llPlaceTag1 = null;
        target.llPlaceTag2 = null;
        target.llDeliveryAddress = null;
        target.cbDeliveryAddress = null;
        target.btnSaveAddress = null;
        target.llEditFields = null;
        // Removing the listeners keeps the views from holding anonymous listeners that reach the
        // released fragment.
        homeButtonView.setOnClickListener(null);
        officeButtonView.setOnClickListener(null);
        othersButtonView.setOnClickListener(null);
        deliveryAddressView.setOnClickListener(null);
        saveAddressView.setOnClickListener(null);
    }
}
