/*
 * Presenter for the claim form screen. Each public method builds a request from its arguments,
 * starts it with ApiClient.request under an API name, and adds the returned disposable to the
 * shared disposables set. The result comes back to onSuccess, onFailure or onError with that same
 * name, and the name decides what the view is told. Bill documents and damage types are shown as
 * lists. A profile update saves the alternate mobile number and the consumer in the DataStore. A
 * rejection check either reports the rejection or lets the claim go ahead.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.insurance.models.CheckClaimReject;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.user.profile.general.ProfileGeneralPresenter;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.FeatureListWrapper;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

public class ClaimFormPresenter extends ClaimFormContract.Presenter {
    /**
     * The same object that is passed to super, held as the contract type so the claim-specific
     * callbacks such as proceedWithClaim can be called on it.
     */
    private final ClaimFormContract.View view;
    /**
     * Written to only after a successful updateConsumerProfile response.
     */
    private DataStore dataStore;

    ClaimFormPresenter(ApiDataSource apiDataSource,
                       BaseRepository baseRepository,
                       BaseCallback view, Context context, AnalyticsTracker analyticsTracker,
                       DataStore dataStore) {
        super(apiDataSource, baseRepository, view, context, analyticsTracker);
        // Throws ClassCastException at construction if the caller passes a BaseCallback that is
        // not a ClaimFormContract.View.
        this.view = (ClaimFormContract.View) view;
        this.dataStore = dataStore;
    }

    @Override
    public void onSuccess(String apiName, AlrelioResponse response, HashMap<String, Object> requestMap) {
        if (view == null)
            return;
        // Progress is hidden for every API name, including ones the switch below ignores.
        view.hideProgress();
        // The case labels must match the names passed to ApiClient.request below. A success for
        // "submitRequestDocs" falls into default, so it only hides progress.
        switch (apiName) {
            case "getBillDocuments":
                // Raw cast: the element type is whatever the response data holds, unchecked here.
                view.showBillDocuments((ArrayList) response.getData());
                break;
            case "getDamageTypes":
                view.showDamageTypes((ArrayList) response.getData());
                break;
            case "updateConsumerProfile":
                handleConsumerUpdate(response);
                break;
            case "checkRejectClaim":
                handleClaimRejectCheck(response);
                break;
            default:
                break;
        }
    }

    /**
     * A missing data object or a missing ClaimRejected flag counts as an error. For example, data
     * with ClaimRejected true and no ConsumerServiceRequestId calls onClaimRejected(0, msg), and
     * ClaimRejected false calls proceedWithClaim.
     */
    private void handleClaimRejectCheck(AlrelioResponse<CheckClaimReject> response) {
        if (response.getData() != null && response.getData().getClaimRejected() != null) {
            if (response.getData().getClaimRejected()) {
                view.onClaimRejected(response.getData().getConsumerServiceRequestId() != null ? response.getData().getConsumerServiceRequestId() : 0, response.getMsg());
            } else {
                view.proceedWithClaim();
            }
        } else {
            view.showError(context.getString(R.string.something_went_wrong), true);
        }
    }


    /**
     * Saves the alternate number under "ConsumerAltMobile", then stores the whole consumer, and
     * only then tells the view. A null data object shows the generic error and finishes instead.
     */
    private void handleConsumerUpdate(AlrelioResponse<Consumer> response) {
        if (response.getData() != null) {
            dataStore.putString("ConsumerAltMobile", FeatureListWrapper.of(response.getData().getAlternateMobileNo(), "").get());
            ProfileGeneralPresenter.storeConsumer(dataStore, response.getData());
            view.onAlternateNumberUpdated();
        } else {
            view.showError(context.getString(R.string.something_went_wrong), true);
        }
    }

    @Override
    public void onFailure(String apiName, AlrelioResponse response, HashMap<String, Object> requestMap) {
        // Only three API names produce a message here. checkRejectClaim and updateConsumerProfile
        // share the "could not raise" text, while submitRequestDocs shows the server's own
        // message. Failures of the two load calls only hide progress.
        if (view != null) {
            view.hideProgress();
            switch (apiName) {
                case "checkRejectClaim":
                case "updateConsumerProfile":
                    view.showError(context.getString(R.string.could_not_raise_request), true);
                    break;
                case "submitRequestDocs":
                    view.showError(response.getMsg(), true);
                    break;
            }
        }
    }

    @Override
    public void onError(String apiName, Throwable t, HashMap<String, Object> requestMap) {
        // The base handling runs first, even when the view is already gone.
        super.onError(apiName, t, requestMap);
        if (view != null) {
            view.hideProgress();
            // Errors from submitRequestDocs get no message here. Every other name shows the
            // generic error with finish set to true.
            if (!apiName.equals("submitRequestDocs")) {
                view.showError(context.getString(R.string.something_went_wrong), true);
            }
        }
    }

    /**
     * api to get bill documents of a product
     *
     * @param consumerProductId consumerProdID passed to get bills
     */
    public void loadBillDocuments(int consumerProductId) {
        Logger.d((Object) "getBillDocuments called");
        // Does not show progress itself, although onSuccess still calls hideProgress when the
        // response arrives.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ConsumerProductID", consumerProductId);
        // Keeping the disposable in the presenter's set lets it be disposed with the presenter.
        // The same set is also handed to ApiClient.request.
        disposables.add(
                ApiClient.request(
                        "getBillDocuments", apiService.getBillDocuments(requestMap),
                        disposables,
                        this));
    }

    /**
     * fetch all damage types available for an product
     */
    public void loadDamageTypes(int consumerId, int soldPlanId, int soldPlanCoverageId) {
        Logger.d((Object) "getDamageTypes called");
        // Shown here and hidden by whichever of the three callbacks receives "getDamageTypes".
        view.showProgress();
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ConsumerID", consumerId);
        requestMap.put("SoldPlanID", soldPlanId);
        // Always true for this screen, whatever the arguments.
        requestMap.put("fetchPlanSpecificData", true);
        requestMap.put("SoldPlanCoverageID", soldPlanCoverageId);
        disposables.add(
                ApiClient.request(
                        "getDamageTypes", apiService.getDamageTypes(requestMap),
                        disposables,
                        this));
    }

    /**
     * updates the alternate mob number
     *
     * @param consumerId            consumerID
     * @param alternateMobileNumber mobile number
     */
    public void updateAlternateMobileNumber(int consumerId, String alternateMobileNumber) {
        Logger.d((Object) "updateAlternateMobileNumber called");
        // The loader opened here is closed by hideProgress in the callbacks.
        view.showLoading(context.getString(R.string.processing));
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ConsumerID", consumerId);
        // The profile update is sent as ConsumerID plus a nested updateObj holding only the
        // AlternateMobileNo field.
        HashMap<String, Object> updateObj = new HashMap<>();
        updateObj.put("AlternateMobileNo", alternateMobileNumber);
        requestMap.put("updateObj", updateObj);
        // Unlike the load calls, this request also passes extras (none) to ApiClient.request.
        disposables.add(
                ApiClient.request(
                        "updateConsumerProfile", apiService.updateConsumerProfile(requestMap),
                        disposables,
                        this,
                        null));
    }

    /**
     * sends the request docs
     *
     * @param attachFileArrayList list to attachFiles
     */
    public void submitRequestDocs(ArrayList<AttachFile> attachFileArrayList) {
        Logger.d((Object) "submitRequestDoc called");
        // The attachment list is sent as the request body, not inside a map. No progress is shown,
        // and a success reaches only the default branch of onSuccess.
        disposables.add(
                ApiClient.request(
                        "submitRequestDocs", apiService.submitRequestDocs(attachFileArrayList),
                        disposables,
                        this, null));
    }

    /**
     * Builds a top-level map plus a nested consumerServiceRequestDetails map. Optional fields are
     * added only when their text is non-empty. For example, an empty incident date leaves out both
     * IncidentDate and lossDateTime.
     */
    public void checkClaimRejection(InvoiceForClaimArguments arguments) {
        view.showLoading(context.getString(R.string.processing));
        HashMap<String, Object> requestMap = new HashMap<>();
        HashMap<String, Object> consumerServiceRequestDetails = new HashMap<>();
        requestMap.put("ConsumerID", arguments.getConsumerID());
        requestMap.put("ConsumerProductID", arguments.getConsumerProductID());
        requestMap.put("ServiceTypeID", arguments.getServiceTypeID());
        requestMap.put("Description", arguments.getDescriptionOfDamage());
        if (!TextUtils.isEmpty(arguments.getIncidentDate()))
            requestMap.put("IncidentDate", arguments.getIncidentDate());
        if (!TextUtils.isEmpty(arguments.getIncidentDate()))
            consumerServiceRequestDetails.put("lossDateTime", arguments.getIncidentDate());
        // Whether damageId is sent depends on the damage text, but the value sent is the damage
        // id.
        if (!TextUtils.isEmpty(arguments.getDamage()))
            consumerServiceRequestDetails.put("damageId", arguments.getDamageId());
        if (!TextUtils.isEmpty(arguments.getDescriptionOfDamage()))
            consumerServiceRequestDetails.put("descriptionOfLoss", arguments.getDescriptionOfDamage());
        if (!TextUtils.isEmpty(arguments.getPlaceOfDamage()))
            consumerServiceRequestDetails.put("placeOfDamage", arguments.getPlaceOfDamage());
        if (!TextUtils.isEmpty(arguments.getPlaceOfDevice()))
            consumerServiceRequestDetails.put("placeOfDevice", arguments.getPlaceOfDevice());
        // Whether the field is sent depends on the switch-on text, but the value sent is the
        // boolean from isDeviceOn.
        if (!TextUtils.isEmpty(arguments.getDeviceSwitchOn()))
            consumerServiceRequestDetails.put("deviceSwitchOn", arguments.isDeviceOn());
        // Only the recording's file path goes into the request.
        if (arguments.getDescriptionVoice() != null)
            consumerServiceRequestDetails.put("DescriptionRecording", arguments.getDescriptionVoice().getFilePath());
        // The three plan IDs are always sent, whether or not the optional fields were filled.
        requestMap.put("SoldPlanCoverageID", arguments.getSoldPlanCoverageID());
        requestMap.put("PlanCoverageID", arguments.getPlanCoverageID());
        requestMap.put("SoldPlanID", arguments.getSoldPlanID());
        requestMap.put("consumerServiceRequestDetails", consumerServiceRequestDetails);
        disposables.add(ApiClient.request(
                "checkRejectClaim", apiService.checkRejectClaim(requestMap),
                disposables,
                this, null));
    }


}
