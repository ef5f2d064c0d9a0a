/*
 * Shows the confirmation message and a single action button for a newly added device (mode 3) or a
 * raised service request or claim (modes 5 and 6). Arguments are read once the view exists.
 * updateForMode then fills the title, message and action label. The canAddIssue value set along
 * the way, together with the mode, decides what takeAction does when the button is tapped. Leaving
 * the screen goes through the host activity's onBackPressed, so the activity's mode decides where
 * the user lands.
 */
package alrelio.android.consumer.service.raiseRequestResponse;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.service.issues.addIssue.IssuesActivity;
import alrelio.android.consumer.service.models.claimFulfilment.ConsumerClaimRequest;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.util.DialogUtils;
import alrelio.android.consumer.util.HtmlUtils;
import alrelio.android.consumer.util.NetworkUtils;

public class RaiseRequestResponseFragment extends BaseFragment {

    @BindView(R.id.tvExtraText)
    TextView tvExtraText;
    @BindView(R.id.vDividerExtratext)
    View vDividerExtratext;
    @BindView(R.id.tvAction)
    TextView tvAction;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvResponse)
    TextView tvResponse;
    @BindView(R.id.ivRaiseRequestThumbnail)
    ImageView ivRaiseRequestThumbnail;
    private int mode;
    private ConsumerProduct product;
    private ProductDetails productDetails;
    private ConsumerServiceRequest serviceRequest;
    private ConsumerClaimRequest claimRequest;
    /**
     * Starts from the CanAddIssue argument but is recomputed for mode 3; in modes 5 and 6, true
     * sends the action button to the issues screen.
     */
    private boolean canAddIssue;

    public static RaiseRequestResponseFragment newInstance(Bundle arguments) {
        RaiseRequestResponseFragment raiseRequestResponseFragment = new RaiseRequestResponseFragment();
        raiseRequestResponseFragment.setArguments(arguments);
        return raiseRequestResponseFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_raise_request_response, container, false);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be loaded before setupViews, because every populate method reads the
        // fields they fill.
        loadArguments();
        setupViews();
    }

    @Override
    protected BaseCallback getPresenterView() {
        return null;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing mode falls back to 5, the service request case.
            mode = bundle.getInt("listener",
                    5);

            product = bundle.getParcelable("ConsumerProduct");
            serviceRequest =
                    bundle.getParcelable("ConsumerServiceRequest");
            claimRequest = bundle.getParcelable("ConsumerClaimRequest");
            productDetails = bundle.getParcelable("SelectedProductDetails");
            // Defaults to false, so issue entry stays off unless the caller turns it on.
            canAddIssue = bundle.getBoolean("CanAddIssue", false);
        }
    }

    private void setupViews() {
        updateForMode();
        DialogUtils.setStatusBarColor(ContextCompat.getColor(context, R.color.white), baseActivity);

        // Moto builds swap in a different thumbnail drawable; otherwise the layout's image stays.
        if (AppConfig.isMotoBuild) {
            Drawable drawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_moto);
            ivRaiseRequestThumbnail.setImageDrawable(drawable);
        }
    }

    private void updateForMode() {

        // 3: device added, 5: service request raised, 6: claim raised
        switch (mode) {
            case 3:
                populateForAddedDevice();
                break;

            case 5:
            case 6:
                // A service request takes precedence; the claim is used only when no request was
                // passed, and with neither the texts stay unchanged.
                if (serviceRequest != null)
                    populateForRequest();
                else if (claimRequest != null)
                    populateForClaim();
                break;
        }
    }

    private void populateForRequest() {
        tvTitle.setText(getString(R.string.alright));
        tvExtraText.setVisibility(View.VISIBLE);

        String refId = serviceRequest.getReferenceID();
        // Without a reference ID, the extra text stays visible but keeps the text from the layout.
        if (!TextUtils.isEmpty(refId)) {
            tvExtraText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(serviceRequest.getToken())) {

                // With a token the text has two lines: the reference label, a colon and the ID,
                // then the token line. With no token, only the first line is shown.
                tvExtraText.setText(String.format("%s : %s\n%s", getString(R.string.reference_id), refId,
                        getString(R.string.token_no, serviceRequest.getToken())));
            } else
                tvExtraText.setText(String.format("%s : %s", getString(R.string.reference_id), refId));
        }

        String dynamicMsg = getString(R.string.we_have_registered_your_repair_request);


        // Service types 5, 6 and 7 switch to the general registration message; every other type
        // keeps the repair message unless the next check applies.
        if (serviceRequest.getServiceTypeID() == 5
                || serviceRequest.getServiceTypeID() == 6
                || serviceRequest.getServiceTypeID() == 7) {

            dynamicMsg = getString(R.string.we_have_registered_your_request);
        }

        // Types 49 and 44 also change the title and use the upgrade message.
        if (serviceRequest.getServiceTypeID() == 49
                || serviceRequest.getServiceTypeID() == 44) {
            tvTitle.setText(getString(R.string.request_raised));
            dynamicMsg = getString(R.string.we_have_registered_your_upgrade_request);
        }

        // When documents can be downloaded, pickup instructions and the consumer's stored email
        // are appended to whichever message was chosen.
        if (serviceRequest.isDocDownload())
            dynamicMsg += getString(R.string.pickup_documents_instruction_on_raising_request) + " " + consumerPreferences.getString("ConsumerEmail");


        tvResponse.setText(HtmlUtils.fromHtml(dynamicMsg));
        tvAction.setVisibility(View.VISIBLE);
        // The label follows canAddIssue. The host activity sets that to false for this mode, so
        // the continue label is shown there.
        tvAction.setText(getString(canAddIssue ? R.string.describe_issues_with_device : R.string.great_go_ahead));
    }

    private void populateForClaim() {

        tvTitle.setText(R.string.request_raised);

        String claimRequestRaisedMessage;

        // The product name is put into the message when present; otherwise a generic claim message
        // is used.
        if (product.getConsumerProductName() != null)
            claimRequestRaisedMessage = String.format(getString(R.string.claim_request_raised_cp),
                    product.getConsumerProductName());
        else claimRequestRaisedMessage = getString(R.string.claim_request_raised);

        // A charge sentence is added only when plan details exist and the plan amount is nonzero;
        // the price is formatted for the plan's country and currency.
        if (productDetails != null && productDetails.getPlanAmount() != 0) {

            claimRequestRaisedMessage += " ";

            String formattedAnnualPlanPrice = NetworkUtils.formatPrice(context,
                    productDetails.getCountryID(),
                    productDetails.getCurrencyCode(),
                    null, productDetails.getPlanAmount());

            claimRequestRaisedMessage += String.format(getString(R.string.you_will_be_charged_mandatory_claim_amount),
                    formattedAnnualPlanPrice);
        }

        tvResponse.setText(HtmlUtils.fromHtml(claimRequestRaisedMessage));
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(getString(canAddIssue ? R.string.describe_issues_with_device : R.string.great_go_ahead));
    }


    private void populateForAddedDevice() {
        if (product != null) {

            tvTitle.setText(getString(R.string.great));

            // Issue entry starts enabled and is turned off only when warranty checking applies and
            // a unique ID is already stored.
            canAddIssue = true;
            boolean askUniqueId = false;

            if (product.getProduct() != null
                    && product.getProduct().isWarrantyCheckValid()) {

                if (!TextUtils.isEmpty(product.getProductUniqueID()))
                    canAddIssue = false;
                else {
                    // When warranty checking applies but no unique ID is stored, the action asks
                    // for the ID, using the subcategory's own label for it.
                    askUniqueId = true;
                    String uniqueIDConvention = NetworkUtils.getUniqueIdLabel(product.getProductSubCategoryID(), context);
                    tvAction.setText(String.format(getString(R.string.i_want_to_add_unique_id), uniqueIDConvention));
                }
            }


            String consumerProductName = product.getConsumerProductName();
            String productSubcategoryName = product.getProductSubcategoryName();

            // The message uses the most specific template available: name with subcategory, name
            // only, or a generic text.
            if (!TextUtils.isEmpty(consumerProductName)) {
                if (!TextUtils.isEmpty(productSubcategoryName))
                    tvResponse.setText(HtmlUtils.fromHtml(
                            String.format(getString(R.string.we_have_added_your_device_cp_sc), consumerProductName, productSubcategoryName)
                    ));
                else
                    tvResponse.setText(HtmlUtils.fromHtml(
                            String.format(getString(R.string.we_have_added_your_device_cp), consumerProductName)
                    ));
            } else
                tvResponse.setText(R.string.we_have_added_your_device);


            tvAction.setVisibility(View.VISIBLE);
            // A unique-ID prompt set above is kept. Otherwise a warranty-checked product with a
            // stored ID has canAddIssue false and gets the go-ahead label, and any other product
            // gets the add-more-details label.
            if (!askUniqueId) tvAction.setText(getString(canAddIssue ? R.string.i_want_to_add_more_details : R.string.go_ahead));
        }
    }


    /**
     * Mode 3 hands canAddIssue on to device details. In modes 5 and 6 a walk-in request always
     * exits; otherwise canAddIssue chooses between the issues screen and exiting.
     */
    @OnClick
    public void takeAction() {
        switch (mode) {

            case 3:

                openDeviceDetailsActivity();
                break;

            case 5:
            case 6:

                if (serviceRequest != null && serviceRequest.isWalkin())
                    exitActivity();

                else if (canAddIssue)
                    openIssuesActivity();

                else
                    exitActivity();
                break;
        }
    }

    private void openIssuesActivity() {
        // Opens the issues screen for this product and request with true as the last argument,
        // without finishing this screen.
        startActivity(IssuesActivity.createIntent(context, product, serviceRequest, true));
        setTransition(R.anim.enter_from_right, R.anim.stay);
    }

    @OnClick
    public void exitActivity() {
        // Leaves through the host activity's back handling so its mode-specific navigation runs;
        // does nothing if the fragment is no longer attached.
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    private void openDeviceDetailsActivity() {
        // Passes canAddIssue on to device details, then finishes the host so that back does not
        // return here.
        startActivity(DeviceDetailsActivity.createIntent(context, product,
                canAddIssue, flow));
        finishActivity();
        setTransition(R.anim.stay, R.anim.slide_up_bottom);
    }
}
