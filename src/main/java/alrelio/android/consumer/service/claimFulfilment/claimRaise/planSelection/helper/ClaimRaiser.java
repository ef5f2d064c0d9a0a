/*
 * Sends three server requests for the claim flow: a product's bills, the claim eligibility of a
 * sold plan, and raising a claim. Each request is tagged and names this object as its callback.
 * onSuccess switches on the tag and passes the cast response data to the listener, or, for a
 * raised claim, to the callback stored by raiseClaim. State carried from a request to its answer
 * travels in the extras map, except raiseClaimCallback, which is a field replaced on each
 * raiseClaim call. Each request shows the activity's loader and each answer hides it first.
 * Failures and errors become a long message on the activity.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.CheckEligibility;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * The router's requests to the server: the device's bills for a request or a claim, the covers of
 * a sold plan a claim can be raised under, and raising a claim. Answers go back to the router.
 */
public class ClaimRaiser implements ServiceCallback {
    private final ClaimRaiseContract.ClaimRaiseListener listener;
    private final BaseActivity activity;
    private final ApiDataSource apiService;
    private final BaseRepository disposables;
    /**
     * Holds the callback of the latest raiseClaim call; an answer tagged raiseClaim goes to
     * whichever callback is stored when it arrives.
     */
    private RaiseClaimCallback raiseClaimCallback;

    public ClaimRaiser(ClaimRaiseContract.ClaimRaiseListener listener, BaseActivity activity, ApiDataSource apiService,
                       BaseRepository disposables) {
        this.listener = listener;
        this.activity = activity;
        this.apiService = apiService;
        this.disposables = disposables;
    }

    /**
     * Loads the device's bills; the claim's "isClaimRequest", "ProductDetail" and
     * "InvoiceClaimArguments" (none for a repair) go back with them.
     */
    public void fetchBills(ConsumerProduct product, HashMap<String, Object> claimObjects) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerProductID", product.getConsumerProductID());
        showLoader();
        // A null claimObjects becomes an empty map so onSuccess can still read extras; the
        // listener then gets null for isClaimRequest, the product and the arguments.
        ApiClient.request("getBillDocuments", apiService.getBillDocuments(params), disposables, this,
                claimObjects != null ? claimObjects : new HashMap<>());
    }

    /**
     * Asks which covers of the chosen sold plan a claim can be raised under.
     */
    public void updateProduct(ProductDetails productDetails, ConsumerProduct product) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", product.getConsumerID());
        params.put("ConsumerProductID", product.getConsumerProductID());
        params.put("SoldPlanID", productDetails.getSoldPlanID());
        params.put("PlanID", productDetails.getPlanID());
        // The chosen plan travels in the extras, not the request, so onSuccess can pair the
        // eligibility answer with it.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("ProductDetail", productDetails);
        showLoader();
        ApiClient.request("checkClaimEligibility", apiService.checkClaimEligibility(params), disposables, this, extras);
    }

    /**
     * Builds the claim from the arguments gathered earlier and takes only the sold plan ID from
     * productDetails; the created service request goes to callback.
     */
    public void raiseClaim(ProductDetails productDetails, InvoiceForClaimArguments arguments, RaiseClaimCallback callback) {
        raiseClaimCallback = callback;
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", arguments.getConsumerID());
        params.put("ConsumerProductID", arguments.getConsumerProductID());
        params.put("ServiceTypeID", arguments.getServiceTypeID());
        params.put("SoldPlanID", productDetails.getSoldPlanID());
        params.put("SoldPlanCoverageID", arguments.getSoldPlanCoverageID());
        params.put("PlanCoverageID", arguments.getPlanCoverageID());
        params.put("DamageID", arguments.getDamageId());
        params.put("Description", arguments.getDescriptionOfDamage());
        params.put("IncidentDate", arguments.getIncidentDate());
        showLoader();
        ApiClient.request("raiseClaim", apiService.raiseClaim(params), disposables, this);
    }

    private void showLoader() {
        activity.showLoader(activity.getString(R.string.processing), false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        activity.hideLoader();
        // Each tag matches the first argument passed to ApiClient.request in the methods above; an
        // unknown tag matches no case, but the loader has already been hidden.
        switch (tag) {
            case "getBillDocuments":
                // isClaimRequest is read as a Boolean and is null when fetchBills got no claim
                // objects, so the listener must accept null.
                listener.onAttachFilesChosen((ArrayList<AttachFile>) response.getData(), (Boolean) extras.get("isClaimRequest"),
                        (ProductDetails) extras.get("ProductDetail"), (InvoiceForClaimArguments) extras.get("InvoiceClaimArguments"));
                break;
            case "checkClaimEligibility":
                listener.onEligibilityChecked((CheckEligibility) response.getData(), (ProductDetails) extras.get("ProductDetail"));
                break;
            case "raiseClaim":
                // raiseClaim stores this callback before sending its request, so it is set
                // whenever an answer tagged raiseClaim arrives.
                raiseClaimCallback.onClaimRaised((ConsumerServiceRequest) response.getData());
                break;
        }
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        activity.hideLoader();
        // The tag is not checked, so all three requests share this handling; a null response, or a
        // null or empty message, shows something_went_wrong.
        String message = response != null ? response.getMsg() : null;
        activity.showMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.something_went_wrong) : message, Toast.LENGTH_LONG, true);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        activity.hideLoader();
        // The throwable is not shown; the consumer gets the generic long message whatever the
        // cause.
        activity.showMessage(activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG, true);
    }
}
