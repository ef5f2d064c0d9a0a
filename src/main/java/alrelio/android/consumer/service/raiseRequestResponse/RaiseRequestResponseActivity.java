/*
 * Hosts the confirmation screen shown after a device is added, a service request or claim is
 * raised, or pickup documents are offered. Callers build the launch intent with one of the
 * createIntent overloads. Each overload stores the product, a mode under "listener" and the flow.
 * onCreate reads those extras, and showFlowFragment picks the fragment for the mode, passing the
 * same extras bundle as its arguments. The mode read here also drives onBackPressed, which the
 * hosted fragment calls to leave. So both the back key and the fragment's exit go to device
 * details, request tracking or a plain finish.
 */
package alrelio.android.consumer.service.raiseRequestResponse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.FragmentContainerActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.service.models.claimFulfilment.ConsumerClaimRequest;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.raiseRequestResponse.downloadPickupDocuments.DownloadPickupDocumentsFragment;
import alrelio.android.consumer.service.track.trackRequest.TrackRequestActivity;
import alrelio.android.consumer.util.FragmentNavigator;

public class RaiseRequestResponseActivity extends FragmentContainerActivity implements RaiseRequestResponseContract.RaiseRequestResponseView {

    private FragmentManager fragmentManager;
    private ConsumerProduct product;
    private ConsumerServiceRequest serviceRequest;
    /**
     * Set only in mode 6, from the extras; when present, openTrackRequest builds a service request
     * from it before opening tracking.
     */
    private ConsumerClaimRequest claimRequest;
    /**
     * Extras of the launch intent, kept so showFlowFragment can add the CanAddIssue flag and pass
     * the same bundle on to the fragment.
     */
    private Bundle extras;
    /**
     * Mode taken from the "listener" extra, 0 when absent; 3, 5, 6 and 7 are handled, and any
     * other value shows no fragment and leaves back handling to the superclass.
     */
    private int requestMode;

    /**
     * Launch intent for a raised service request. Besides the product and request, it stores the
     * service mode type and adds the given intent flags, which no other overload here does.
     */
    public static Intent createIntent(Context context, ConsumerProduct product, ConsumerServiceRequest serviceRequest,
                                      String serviceModeType, int mode, int intentFlag, String
                                              fromFlow) {

        Intent intent = new Intent(context, RaiseRequestResponseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ConsumerProduct", product);
        bundle.putParcelable("ConsumerServiceRequest",
                serviceRequest);
        bundle.putString("ServiceModeType", serviceModeType);
        bundle.putInt("listener", mode);
        intent.addFlags(intentFlag);
        // The flow string goes on the intent directly rather than in the bundle; putExtras below
        // adds the bundle's keys next to it.
        intent.putExtra("flow", fromFlow);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Launch intent for a raised claim, carrying the claim request, service category and selected
     * plan details; the fragment reads the plan details to show the claim charge.
     */
    public static Intent createIntent(Context context, ConsumerProduct product, ConsumerClaimRequest claimRequest,
                                      String serviceCategory, ProductDetails selectedProductDetails, int mode, String fromFlow) {


        Intent intent = new Intent(context, RaiseRequestResponseActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("ConsumerProduct", product);
        bundle.putParcelable("ConsumerClaimRequest", claimRequest);
        bundle.putParcelable("SelectedProductDetails", selectedProductDetails);
        bundle.putString("ServiceCategory", serviceCategory);

        intent.putExtra("flow", fromFlow);

        bundle.putInt("listener", mode);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Launch intent that carries a reference ID alongside the service request.
     */
    public static Intent createIntent(Context context, ConsumerProduct product,
                                      ConsumerServiceRequest serviceRequest, String referenceId, int mode, String fromFlow) {
        Intent intent = new Intent(context, RaiseRequestResponseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ConsumerProduct", product);
        bundle.putParcelable("ConsumerServiceRequest",
                serviceRequest);

        bundle.putString("ReferenceID", referenceId);
        intent.putExtra("flow", fromFlow);

        bundle.putInt("listener", mode);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the reference-ID overload, plus a showDropOffDetails flag in the bundle.
     */
    public static Intent createIntent(Context context, ConsumerProduct product,
                                      ConsumerServiceRequest serviceRequest, String referenceId, int mode, String
                                              fromFlow, boolean showDropOffDetails) {
        Intent intent = new Intent(context, RaiseRequestResponseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ConsumerProduct", product);
        bundle.putParcelable("ConsumerServiceRequest",
                serviceRequest);

        bundle.putString("ReferenceID", referenceId);
        intent.putExtra("flow", fromFlow);

        bundle.putInt("listener", mode);
        bundle.putBoolean("showDropOffDetails", showDropOffDetails);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Minimal launch intent with just the product and mode; with mode 3 this is enough, since the
     * added-device screen needs no request.
     */
    public static Intent createIntent(Context context, ConsumerProduct product, int mode, String fromFlow) {
        Intent intent = new Intent(context, RaiseRequestResponseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ConsumerProduct", product);
        bundle.putInt("listener", mode);
        intent.putExtra("flow", fromFlow);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_request_response);

        // The fragment manager must be set before readIntentExtras, because that call immediately
        // shows the mode's fragment.
        fragmentManager = getSupportFragmentManager();

        readIntentExtras();
    }

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected int getContainerId() {
        return R.id.raise_request_response_container;
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    protected String getScreenName() {
        return "Request Confirmed";
    }

    @Override
    protected String getSubcategoryName() {
        if (product != null) return product.getProductSubcategoryName();
        return null;
    }

    @Override
    public String getBrandName() {
        if (product != null) return product.getBrandName();
        else return null;
    }

    private void readIntentExtras() {
        extras = getIntent().getExtras();
        // With no extras at all, nothing is read and no fragment is shown.
        if (extras != null) {
            product = extras.getParcelable("ConsumerProduct");
            // Defaults to false; none of the createIntent overloads here sets this key.
            isPushed = extras.getBoolean("isPushed", false);

            requestMode = extras.getInt("listener");
            showFlowFragment();
        }
    }

    public void showFlowFragment() {
        // The toolbar is hidden for every mode, including values with no matching case.
        baseToolbar.setVisibility(View.GONE);

        // 3: device added, 5: service request raised, 6: claim raised, 7: pickup documents
        switch (requestMode) {

            case 3:
                // Mode 3 needs no request; the fragment builds its text from the product alone.
                FragmentNavigator.replaceFragment(fragmentManager, getContainerId(),
                        RaiseRequestResponseFragment.newInstance(extras), true,
                        R.anim.stay, R.anim.stay);
                break;

            case 5:
                serviceRequest =
                        extras.getParcelable("ConsumerServiceRequest");
                // If the request is missing, no fragment is shown and the container stays empty.
                if (serviceRequest != null) {
                    // Forcing CanAddIssue to false makes the fragment show its plain continue
                    // label, and its action button then exits through onBackPressed instead of
                    // opening the issues screen.
                    extras.putBoolean("CanAddIssue", false);
                    FragmentNavigator.replaceFragment(fragmentManager, getContainerId(),
                            RaiseRequestResponseFragment.newInstance(extras), true,
                            R.anim.stay, R.anim.stay);
                }
                break;

            case 7:
                // Mode 7 shows the pickup documents fragment, again only when a service request is
                // present.
                serviceRequest = extras.getParcelable("ConsumerServiceRequest");
                if (serviceRequest != null) {
                    FragmentNavigator.replaceFragment(fragmentManager, getContainerId(),
                            DownloadPickupDocumentsFragment.newInstance(extras), true,
                            R.anim.stay, R.anim.stay);
                }
                break;

            case 6:
                claimRequest =
                        extras.getParcelable("ConsumerClaimRequest");
                if (claimRequest != null) {
                    // As in mode 5, issue entry is turned off before the bundle becomes the
                    // fragment's arguments.
                    extras.putBoolean("CanAddIssue", false);
                    FragmentNavigator.replaceFragment(fragmentManager, getContainerId(),
                            RaiseRequestResponseFragment.newInstance(extras), true,
                            R.anim.stay, R.anim.stay);
                }
                break;
        }

    }

    @Override
    public void showProgress() {
        showLoader(getString(R.string.processing), false);
    }

    @Override
    public void onFlowComplete() {
        hideLoader();
    }

    @Override
    public void showMessage(String message, boolean isError) {
        // Delegates to the inherited three-argument overload, with 0 as the middle argument.
        showMessage(message, 0, isError);
    }

    @Override
    public void onBackPressed() {
        com.orhanobut.logger.Logger.d((Object) ("Action : " + requestMode));


        // Back handling depends on the mode read at launch. Mode 3 returns to device details, 5
        // and 6 open request tracking, 7 just closes with a slide-out, and any other value falls
        // back to the default behavior.
        switch (requestMode) {

            case 3:
                openDeviceDetails();
                break;

            case 5:
            case 6:
                openTrackRequest();
                break;
            case 7:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
                break;

            default:
                super.onBackPressed();
                break;
        }
    }

    private void openDeviceDetails() {
        // Opens device details for the product with false as the third argument, then finishes
        // this screen so the user does not come back to it.
        startActivity(DeviceDetailsActivity.createIntent(context, product,
                false, flow));
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_up_bottom);
    }

    private void openTrackRequest() {

        // A claim carries no service request object, so in mode 6 one is assembled from the
        // claim's IDs and reference ID for tracking. In mode 5 the request read from the extras is
        // used as it is.
        if (claimRequest != null) {
            serviceRequest = new ConsumerServiceRequest();

            serviceRequest.setConsumerServiceRequestID(claimRequest.getConsumerServiceRequestID());

            serviceRequest.setServiceTypeID(claimRequest.getServiceTypeID());

            serviceRequest.setConsumerID(claimRequest.getConsumerID());

            serviceRequest.setConsumerProductID(claimRequest.getConsumerProductID());

            serviceRequest.setReferenceID(claimRequest.getReferenceID());
        }

        // NEW_TASK with CLEAR_TASK makes tracking the root of a fresh task, which drops this
        // screen and everything behind it from the back stack.
        startActivity(TrackRequestActivity.newIntent(context, product, serviceRequest
                , "RequestSubmittedScreen", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, flow));
        finish();
        overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
    }
}
