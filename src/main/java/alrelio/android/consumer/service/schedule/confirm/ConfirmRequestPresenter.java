/*
 * Sends the confirmation screen's server calls and routes each reply back to the screen by its
 * tag. Fetching a fee or an upgrade amount ends in onPaymentDetailsReceived. A profile update is
 * copied into the data store and then reported. Each request, claim or update call turns the
 * request into a parameter map through a JSON round trip and adds its own fields; on success it
 * both reports the result and schedules its reminder. File uploads share the same reply path but
 * get no answer on the screen.
 */
package alrelio.android.consumer.service.schedule.confirm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.Vendor;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.insurance.models.SoldPlan;
import alrelio.android.consumer.payment.models.ConsumerPayableAmount;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimApprovedArguments;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.upgrade.chooseVarient.model.Variant;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Fetches what a request costs, saves profile changes, raises or updates the request (or claim)
 * with what was paid, and uploads its files.
 */
public class ConfirmRequestPresenter extends BasePresenter {
    /**
     * Holds the updated profile's name, email and alternate number after a successful update.
     */
    private final DataStore dataStore;

    public ConfirmRequestPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context, DataStore dataStore) {
        super(apiService, disposables, callback, context);
        this.dataStore = dataStore;
    }

    /**
     * The callback is cast on every use, so it must implement ConfirmRequestView or each call
     * fails with a ClassCastException.
     */
    private ConfirmRequestContract.ConfirmRequestView view() {
        return (ConfirmRequestContract.ConfirmRequestView) callback;
    }

    /**
     * The advance admin fee of the claim's plan coverage.
     */
    public void fetchAdminFee(ConsumerServiceRequest request, InvoiceForClaimArguments invoiceArguments, ClaimApprovedArguments claimApprovedArguments) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerProductID", request.getConsumerProductID());
        params.put("ServiceTypeID", request.getServiceTypeID());
        // When claimApprovedArguments is given, its plan and coverage ids are used; otherwise
        // invoiceArguments must be non-null, as both ids are read from it.
        params.put("SoldPlanID", claimApprovedArguments != null ? claimApprovedArguments.getSoldPlanID() : invoiceArguments.getSoldPlanID());
        params.put("SoldPlanCoverageID", claimApprovedArguments != null ? claimApprovedArguments.getSoldPlanCoverageID() : invoiceArguments.getSoldPlanCoverageID());
        // The reply comes back under the tag getAdminFee and is handed on as a payable amount, the
        // same way as the upgrade amount.
        view().showLoading(context.getString(R.string.processing));
        ApiClient.request("getAdminFee", apiService.getAdminFee(params), disposables, this);
    }

    /**
     * What is left to pay for the variant once the device (and, for a claim, its plan) is counted.
     */
    public void fetchUpgradePayableAmount(Variant variant, SoldPlan soldPlan, ConsumerServiceRequest request, boolean isClaimRequest) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerProductID", request.getConsumerProductID());
        // A missing variant or plan is sent as 0 rather than left out, so the server always
        // receives both keys.
        params.put("VariantID", variant != null ? variant.getVariantID() : 0);
        params.put("SoldPlanID", soldPlan != null ? soldPlan.getSoldPlanID() : 0);
        params.put("isClaimRequest", isClaimRequest);
        view().showLoading(context.getString(R.string.processing));
        ApiClient.request("getUpgradePayableAmount", apiService.getUpgradePayableAmount(params), disposables, this);
    }

    public void updateProfile(int consumerId, HashMap<String, Object> updates) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerId);
        // The changed fields go nested under updateObj beside the consumer id, not merged into the
        // top level.
        params.put("updateObj", updates);
        view().showProcessing();
        ApiClient.request("updateConsumerProfile", apiService.updateConsumerProfile(params), disposables, this);
    }

    /**
     * This method and the next two build identical parameters from the request and share
     * createRequest and its reply; only their names differ.
     */
    public void raiseServiceRequest(ConsumerServiceRequest request) {
        createRequest(requestParams(request));
    }

    public void raiseLogisticsRequest(ConsumerServiceRequest request) {
        createRequest(requestParams(request));
    }

    public void raiseDirectRequest(ConsumerServiceRequest request) {
        createRequest(requestParams(request));
    }

    public void raisePaidRequest(ConsumerServiceRequest request, String paymentId, String paymentProcessId) {
        HashMap<String, Object> params = requestParams(request);
        // The payment ids are put after the request's own fields, so they replace any key of the
        // same name the request serialised.
        params.put("PaymentID", paymentId);
        params.put("PaymentProcessID", paymentProcessId);
        createRequest(params);
    }

    public void raiseUpgradeRequest(ConsumerServiceRequest request, HashMap<String, Object> upgradeData, String paymentId,
                                    ConsumerPayableAmount payableAmount, Vendor vendor, String paymentProcessId) {
        HashMap<String, Object> params = requestParams(request);
        // upgradeData is read by the keys Variant and SoldPlan, and its values must be of those
        // classes for the casts to pass; absent entries become 0, and a missing payable amount is
        // sent as a null Amount.
        Variant variant = upgradeData != null ? (Variant) upgradeData.get("Variant") : null;
        SoldPlan soldPlan = upgradeData != null ? (SoldPlan) upgradeData.get("SoldPlan") : null;
        params.put("VariantID", variant != null ? variant.getVariantID() : 0);
        params.put("SoldPlanID", soldPlan != null ? soldPlan.getSoldPlanID() : 0);
        params.put("Amount", payableAmount != null ? payableAmount.getAmount() : null);
        params.put("VendorID", vendor != null ? vendor.getVendorID() : 0);
        params.put("PaymentID", paymentId);
        params.put("PaymentProcessID", paymentProcessId);
        createRequest(params);
    }

    /**
     * An update uses its own tag, which falls to the default branch of onSuccess, so it too
     * reports the request as raised and schedules a reminder.
     */
    public void updateServiceRequest(ConsumerServiceRequest request) {
        view().showProcessing();
        ApiClient.request("updateServiceRequest", apiService.updateServiceRequest(requestParams(request)), disposables, this);
    }

    public void raiseClaim(ConsumerServiceRequest request, InvoiceForClaimArguments invoiceArguments, String paymentId, String paymentProcessId) {
        HashMap<String, Object> params = requestParams(request);
        // Plan, coverage and damage ids are added only when invoice arguments are given; the
        // payment ids are always put, even when null.
        if (invoiceArguments != null) {
            params.put("SoldPlanID", invoiceArguments.getSoldPlanID());
            params.put("SoldPlanCoverageID", invoiceArguments.getSoldPlanCoverageID());
            params.put("DamageID", invoiceArguments.getDamageId());
        }
        params.put("PaymentID", paymentId);
        params.put("PaymentProcessID", paymentProcessId);
        view().showProcessing();
        ApiClient.request("raiseClaim", apiService.raiseClaim(params), disposables, this);
    }

    public void updateClaimRequest(ConsumerServiceRequest request) {
        view().showProcessing();
        ApiClient.request("updateClaimRequest", apiService.updateClaimRequest(requestParams(request)), disposables, this);
    }

    /**
     * The request's files, each marked with its request, are kept with it at the server.
     */
    public void uploadFiles(ArrayList<AttachFile> files) {
        // No progress is shown for the upload, and onSuccess returns before hiding anything for
        // this tag.
        ApiClient.request("submitRequestDocs", apiService.submitRequestDocs(files), disposables, this);
    }

    private void createRequest(HashMap<String, Object> params) {
        view().showProcessing();
        ApiClient.request("createRequest", apiService.createRequest(params), disposables, this);
    }

    /**
     * Serialising the request to JSON and reading it back as a map gives one key per field Gson
     * writes. Gson leaves out null fields by default and reads every number into an Object slot as
     * a Double, so an id of 12 goes on as 12.0.
     */
    private static HashMap<String, Object> requestParams(ConsumerServiceRequest request) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(request), new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    @Override
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Upload replies stop here, before hideProgress, since uploading showed no progress of its
        // own.
        if ("submitRequestDocs".equals(tag)) return;
        view().hideProgress();
        switch (tag) {
            case "getAdminFee":
            case "getUpgradePayableAmount":
                view().onPaymentDetailsReceived((ConsumerPayableAmount) response.getData());
                break;
            case "updateConsumerProfile":
                Consumer consumer = (Consumer) response.getData();
                // The stored copies are written before onConsumerLoaded, so anything the screen
                // reads from the data store there is already current.
                dataStore.putString("ConsumerName", consumer.getName());
                dataStore.putString("ConsumerEmail", consumer.getEmailID());
                dataStore.putString("ConsumerAltMobile", consumer.getAlternateMobileNo());
                view().onConsumerLoaded(consumer);
                break;
            // Covers createRequest, updateServiceRequest, raiseClaim and updateClaimRequest: each
            // reply is a request, which is reported and then scheduled as a reminder.
            default:
                ConsumerServiceRequest request = (ConsumerServiceRequest) response.getData();
                view().onRequestRaised(request);
                view().scheduleNotification(request);
                break;
        }
    }
}
