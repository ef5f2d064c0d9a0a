/*
 * Connects the confirmation screen's views to the fragment's fields, and its click targets to the
 * fragment's methods, then undoes both. The constructor looks up each bound view under the given
 * root and writes it into a field of the fragment. For six views it also keeps the view and hangs
 * a listener on it that calls a fragment method. unbind runs after the constructor, nulls all
 * those fields and removes the six listeners; a second call throws.
 */
package alrelio.android.consumer.service.schedule.confirm;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.android.consumer.R;

/**
 * Binds the confirmation's views; the confirm, edit and issue views run their methods.
 */
public class ConfirmRequestFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private ConfirmRequestFragment target;

    /**
     * The six clickable views are held here, besides in the fragment's own fields, so unbind can
     * still take their listeners off after it has nulled those fields.
     */
    private View btnProfileEditView;
    private View rlWriteIssueView;
    private View rlIssueImageView;
    private View rlIssueVoiceView;
    private View btnConfirmRequestView;
    private View btnEditDeliveryAddressView;

    /**
     * Each required lookup throws if the id is absent from source or the view is not of the named
     * class, so the layout and the fragment's field types must agree; the quoted description only
     * goes into that error message.
     */
    public ConfirmRequestFragment_ViewBinding(final ConfirmRequestFragment target, View source) {
        this.target = target;
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
        target.tvProfileEmail = Utils.findRequiredViewAsType(source, R.id.tv_profile_email, "field 'tvProfileEmail'", TextView.class);
        target.tvProfileAltNo = Utils.findRequiredViewAsType(source, R.id.tv_profile_alt_no, "field 'tvProfileAltNo'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        // The email field is bound as an AutoCompleteTextView, so the fragment's field must be
        // declared as that class or a supertype of it.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", AutoCompleteTextView.class);
        target.etAltNo = Utils.findRequiredViewAsType(source, R.id.et_alt_no, "field 'etAltNo'", EditText.class);
        target.ivDeviceImage = Utils.findRequiredViewAsType(source, R.id.iv_device_image, "field 'ivDeviceImage'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceDescription = Utils.findRequiredViewAsType(source, R.id.tv_device_description, "field 'tvDeviceDescription'", TextView.class);
        target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
        target.tvServiceTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_service_time_title, "field 'tvServiceTimeTitle'", TextView.class);
        target.tvServiceAddressType = Utils.findRequiredViewAsType(source, R.id.tv_service_address_type, "field 'tvServiceAddressType'", TextView.class);
        target.tvServiceAddress = Utils.findRequiredViewAsType(source, R.id.tv_service_address, "field 'tvServiceAddress'", TextView.class);
        target.tvServiceLocationPartner = Utils.findRequiredViewAsType(source, R.id.tv_service_location_partner, "field 'tvServiceLocationPartner'", TextView.class);
        target.tvServiceMode = Utils.findRequiredViewAsType(source, R.id.tv_service_mode, "field 'tvServiceMode'", TextView.class);
        target.tvServiceModeRemark = Utils.findRequiredViewAsType(source, R.id.tv_service_mode_remark, "field 'tvServiceModeRemark'", TextView.class);
        target.tvRequestIssues = Utils.findRequiredViewAsType(source, R.id.tv_request_issues, "field 'tvRequestIssues'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", TextView.class);
        // Clickable views are fetched once as plain views and then cast into the field, so the
        // same object both fills the field and carries the listener.
        btnConfirmRequestView = Utils.findRequiredView(source, R.id.btn_confirm_request, "field 'btnConfirmRequest' and method 'submit'");
        target.btnConfirmRequest = Utils.castView(btnConfirmRequestView, R.id.btn_confirm_request, "field 'btnConfirmRequest'", Button.class);
        // The debouncing listener drops clicks that come before the main thread has run the
        // re-enable it posts after a click, so a fast double tap on confirm does not call submit
        // twice. It holds the constructor's target, not the field, which is why unbind has to
        // remove it.
        btnConfirmRequestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        // The profile edit button follows the same pattern; its description names both the field
        // and toggleEditMode, so a missing view reports which binding failed.
        btnProfileEditView = Utils.findRequiredView(source, R.id.btn_profile_edit, "field 'btnEditProfile' and method 'toggleEditMode'");
        target.btnEditProfile = Utils.castView(btnProfileEditView, R.id.btn_profile_edit, "field 'btnEditProfile'", Button.class);
        btnProfileEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleEditMode();
            }
        });
        // The delivery address button is a required view as well, so every layout used with this
        // binding must contain it.
        btnEditDeliveryAddressView = Utils.findRequiredView(source, R.id.btn_edit_delivery_address, "field 'btnEditDeliveryAddress' and method 'changeDeliveryAddress'");
        target.btnEditDeliveryAddress = Utils.castView(btnEditDeliveryAddressView, R.id.btn_edit_delivery_address, "field 'btnEditDeliveryAddress'", Button.class);
        btnEditDeliveryAddressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeDeliveryAddress();
            }
        });
        target.llRequestDate = Utils.findRequiredViewAsType(source, R.id.ll_request_date, "field 'llRequestDate'", LinearLayout.class);
        target.llRequestAddress = Utils.findRequiredViewAsType(source, R.id.ll_request_address, "field 'llRequestAddress'", LinearLayout.class);
        target.llCustomIssues = Utils.findRequiredViewAsType(source, R.id.ll_custom_issues, "field 'llCustomIssues'", LinearLayout.class);
        target.llDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.ll_delivery_address, "field 'llDeliveryAddress'", LinearLayout.class);
        target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
        target.tvDeliveryAddressType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address_type, "field 'tvDeliveryAddressType'", TextView.class);
        target.tvCustomIssueTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_issue_title, "field 'tvCustomIssueTitle'", TextView.class);
        // The three issue rows are whole RelativeLayouts made clickable, each routed to its own
        // fragment method.
        rlIssueImageView = Utils.findRequiredView(source, R.id.rl_issue_image, "field 'rlIssueImage' and method 'gotoIssueImages'");
        target.rlIssueImage = Utils.castView(rlIssueImageView, R.id.rl_issue_image, "field 'rlIssueImage'", RelativeLayout.class);
        rlIssueImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoIssueImages();
            }
        });
        rlWriteIssueView = Utils.findRequiredView(source, R.id.rl_write_issue, "field 'rlWriteIssue' and method 'gotoWriteIssues'");
        target.rlWriteIssue = Utils.castView(rlWriteIssueView, R.id.rl_write_issue, "field 'rlWriteIssue'", RelativeLayout.class);
        rlWriteIssueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoWriteIssues();
            }
        });
        target.llRequestIssues = Utils.findRequiredViewAsType(source, R.id.ll_request_issues, "field 'llRequestIssues'", LinearLayout.class);
        // The voice row is bound after llRequestIssues; the order of lookups has no effect, since
        // each one searches source on its own.
        rlIssueVoiceView = Utils.findRequiredView(source, R.id.rl_issue_voice, "field 'rlIssueVoice' and method 'gotoIssueVoice'");
        target.rlIssueVoice = Utils.castView(rlIssueVoiceView, R.id.rl_issue_voice, "field 'rlIssueVoice'", RelativeLayout.class);
        rlIssueVoiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoIssueVoice();
            }
        });
        // From here to the end of the constructor the views only fill fields; no listener is
        // attached to any of them.
        target.llAmountPayable = Utils.findRequiredViewAsType(source, R.id.ll_amount_payable, "field 'llAmountPayable'", LinearLayout.class);
        target.tvAdminFee = Utils.findRequiredViewAsType(source, R.id.tv_admin_fee, "field 'tvAdminFee'", TextView.class);
        target.llAdminFee = Utils.findRequiredViewAsType(source, R.id.ll_admin_fee, "field 'llAdminFee'", LinearLayout.class);
        target.llUpgradeData = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_data, "field 'llUpgradeData'", LinearLayout.class);
        target.llDeviceCondition = Utils.findRequiredViewAsType(source, R.id.ll_device_condition, "field 'llDeviceCondition'", LinearLayout.class);
        target.llUpgradeDevice = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_device, "field 'llUpgradeDevice'", LinearLayout.class);
        target.tvDeviceCondition = Utils.findRequiredViewAsType(source, R.id.tv_device_condition, "field 'tvDeviceCondition'", TextView.class);
        target.tvDeviceConditionDescription = Utils.findRequiredViewAsType(source, R.id.tv_device_condition_description, "field 'tvDeviceConditionDescription'", TextView.class);
        target.tvUpgradedDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_upgraded_device_name, "field 'tvUpgradedDeviceName'", TextView.class);
    }

    /**
     * Releases in two steps: first the fragment's view fields, then the listeners on the six
     * clickable views.
     */
    @Override
    public void unbind() {
        // The field is read into a local first because it is set to null before the fragment's
        // fields are cleared through the local.
        ConfirmRequestFragment target = this.target;
        // A second unbind finds null here and throws, rather than clearing an already cleared
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is nulled here, so the fragment no longer keeps its
        // old view hierarchy reachable; a field added to the constructor needs a matching line
        // here.
        target.tvProfileName = null;
        target.tvProfileEmail = null;
        target.tvProfileAltNo = null;
        target.etName = null;
        target.etEmail = null;
        target.etAltNo = null;
        target.ivDeviceImage = null;
        target.tvDeviceName = null;
        target.tvDeviceDescription = null;
        target.tvServiceTime = null;
        target.tvServiceTimeTitle = null;
        target.tvServiceAddressType = null;
        target.tvServiceAddress = null;
        target.tvServiceLocationPartner = null;
        target.tvServiceMode = null;
        target.tvServiceModeRemark = null;
        target.tvRequestIssues = null;
        target.tvAmount = null;
        target.tvAddressTitle = null;
        target.btnConfirmRequest = null;
        target.btnEditProfile = null;
        target.btnEditDeliveryAddress = null;
        target.llRequestDate = null;
        target.llRequestAddress = null;
        target.llCustomIssues = null;
        target.llDeliveryAddress = null;
        target.tvDeliveryAddress = null;
        target.tvDeliveryAddressType = null;
        target.tvCustomIssueTitle = null;
        target.rlIssueImage = null;
        target.rlWriteIssue = null;
        target.llRequestIssues = null;
        target.rlIssueVoice = null;
        target.llAmountPayable = null;
        target.tvAdminFee = null;
        target.llAdminFee = null;
        target.llUpgradeData = null;
        target.llDeviceCondition = null;
        target.llUpgradeDevice = null;
        target.tvDeviceCondition = null;
        target.tvDeviceConditionDescription = null;
        target.tvUpgradedDeviceName = null;
        // The listeners are cleared last, through the views kept in this object, because each
        // listener still refers to the fragment captured in the constructor.
        btnProfileEditView.setOnClickListener(null);
        rlWriteIssueView.setOnClickListener(null);
        rlIssueImageView.setOnClickListener(null);
        rlIssueVoiceView.setOnClickListener(null);
        btnConfirmRequestView.setOnClickListener(null);
        btnEditDeliveryAddressView.setOnClickListener(null);
    }
}
