/*
 * Implements ApiDataSource by handing each call straight to ApiService with the same arguments and
 * returning its Observable unchanged. It adds no caching, mapping, threading or error handling of
 * its own. Whatever ApiService's Observable does, including when it sends the request, on which
 * thread and how it fails, is what callers get. A call added to ApiDataSource must be implemented
 * here, or this class stops compiling.
 */
package alrelio.android.consumer.data.source;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.BillDocument;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.Product;
import alrelio.android.consumer.data.models.ProductSubCategory;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.payment.models.PaymentDetailsData;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.CountryWrapper;
import alrelio.android.consumer.insurance.models.State;
import alrelio.android.consumer.payment.models.ConsumerPayableAmount;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.diagnosis.models.DiagnosisResultResponse;
import alrelio.android.consumer.data.models.DiagnosisResultData;
import alrelio.android.consumer.data.source.local.LocalRepository;
import alrelio.android.consumer.webservice.api.ApiService;
import alrelio.android.consumer.webservice.model.AlrelioResponse;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.data.models.RequiredPaymentParams;
import alrelio.android.consumer.insurance.models.CreatePlan;
import alrelio.android.consumer.insurance.models.PlanPriceModel;
import alrelio.android.consumer.insurance.models.PurchaseEligibility;
import alrelio.android.consumer.insurance.models.SoldPlan;
import alrelio.android.consumer.data.models.CheckEligibility;
import alrelio.android.consumer.insurance.models.CheckClaimReject;
import alrelio.android.consumer.service.models.claimFulfilment.DamageType;
import io.reactivex.Observable;

/**
 * Serves the app's requests from the server (ApiService), with LocalRepository for what is kept
 * on the device.
 */
public class DataRepository implements ApiDataSource {
    /**
     * Every method depends on this. It is not null-checked, so a null here surfaces as a
     * NullPointerException on the first call.
     */
    private final ApiService apiService;
    private final LocalRepository localRepository;

    /**
     * Stores both collaborators as given; nothing is fetched at construction.
     */
    public DataRepository(ApiService apiService, LocalRepository localRepository) {
        this.apiService = apiService;
        this.localRepository = localRepository;
    }

    // Profile
    @Override
    public Observable<AlrelioResponse<Consumer>> getConsumerProfile(HashMap<String, Object> params) {
        // The map passes through untouched, so its keys must be the ones ApiService's request
        // expects.
        return apiService.getConsumerProfile(params);
    }

    /**
     * No device-side copy of the profile is refreshed here.
     */
    @Override
    public Observable<AlrelioResponse<Consumer>> updateConsumerProfile(HashMap<String, Object> params) {
        return apiService.updateConsumerProfile(params);
    }

    /**
     * Each call goes back to the server; the device list is not kept between calls.
     */
    @Override
    public Observable<AlrelioResponse<ArrayList<ConsumerProduct>>> getConsumerProducts(HashMap<String, Object> params) {
        return apiService.getConsumerProducts(params);
    }

    // Warranty registration
    @Override
    public Observable<AlrelioResponse<Object>> submitActivationData(HashMap<String, Object> params) {
        // Nothing is read from the Object payload here.
        return apiService.submitActivationData(params);
    }

    // Devices
    @Override
    public Observable<AlrelioResponse<ArrayList<ProductSubCategory>>> getProductSubCategories(HashMap<String, Object> params) {
        // The ProductSubCategory entries can be passed on through a Bundle, being JsonParcelable.
        return apiService.getProductSubCategories(params);
    }

    /**
     * The returned ConsumerProduct can go straight into a Bundle.
     */
    @Override
    public Observable<AlrelioResponse<ConsumerProduct>> getProductDetails(HashMap<String, Object> params) {
        return apiService.getProductDetails(params);
    }

    /**
     * Eligibility is decided by the server; no plan is filtered here.
     */
    @Override
    public Observable<AlrelioResponse<ArrayList<PlanGroup>>> fetchEligiblePlans(HashMap<String, Object> params) {
        return apiService.fetchEligiblePlans(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<BillDocument>>> getBillDocuments(HashMap<String, Object> params) {
        return apiService.getBillDocuments(params);
    }

    /**
     * Deletion happens only through the server call; nothing on the device is removed here.
     */
    @Override
    public Observable<AlrelioResponse<Object>> deleteProduct(HashMap<String, Object> params) {
        return apiService.deleteProduct(params);
    }

    /**
     * The model catalogue is fetched afresh on each call.
     */
    @Override
    public Observable<AlrelioResponse<ArrayList<Product>>> getProducts(HashMap<String, Object> params) {
        return apiService.getProducts(params);
    }

    /**
     * The new device is not merged into any list here; getConsumerProducts gives the full list.
     */
    @Override
    public Observable<AlrelioResponse<ConsumerProduct>> addProduct(HashMap<String, Object> params) {
        return apiService.addProduct(params);
    }

    /**
     * The ConsumerProduct in the answer is passed on as the server sent it.
     */
    @Override
    public Observable<AlrelioResponse<ConsumerProduct>> updateUniqueID(HashMap<String, Object> params) {
        return apiService.updateUniqueID(params);
    }

    /**
     * Upload parameters go through unchanged.
     */
    @Override
    public Observable<AlrelioResponse<ArrayList<BillDocument>>> addBillDocument(HashMap<String, Object> params) {
        return apiService.addBillDocument(params);
    }

    // Payment
    @Override
    public Observable<AlrelioResponse<ArrayList<PlanDetail>>> paymentStatusParams(HashMap<String, Object> params) {
        // Each PlanDetail in the answer can be turned into a plan of the product by the
        // ProductDetails(PlanDetail) constructor.
        return apiService.paymentStatusParams(params);
    }

    @Override
    public Observable<AlrelioResponse<Object>> addSourceParams(HashMap<String, Object> params) {
        return apiService.addSourceParams(params);
    }

    /**
     * A failed charge reaches the caller only through the Observable or the response; nothing is
     * retried here.
     */
    @Override
    public Observable<AlrelioResponse<Object>> chargeParams(HashMap<String, Object> params) {
        return apiService.chargeParams(params);
    }

    @Override
    public Observable<AlrelioResponse<Boolean>> pollPaymentParams(HashMap<String, Object> params) {
        // Makes no repeat of its own; polling more than once is the caller's to arrange.
        return apiService.pollPaymentParams(params);
    }

    @Override
    public Observable<AlrelioResponse<PaymentDetailsData>> razorPayStatusParams(HashMap<String, Object> params) {
        return apiService.razorPayStatusParams(params);
    }

    // Diagnosis
    @Override
    public Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(HashMap<String, Object> params) {
        // Diagnosis data comes back as a DiagnosisData list.
        return apiService.getDiagnosisData(params);
    }

    // Service requests
    @Override
    public Observable<AlrelioResponse<ServiceModesResponse>> getServiceModes(HashMap<String, Object> params) {
        // Service modes come back wrapped in one ServiceModesResponse.
        return apiService.getServiceModes(params);
    }

    /**
     * The address object is handed on whole, not split into a parameter map.
     */
    @Override
    public Observable<AlrelioResponse<ConsumerAddress>> saveConsumerAddress(ConsumerAddress address) {
        return apiService.saveConsumerAddress(address);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<ConsumerAddress>>> getConsumerFavouriteLocations(HashMap<String, Object> params) {
        return apiService.getConsumerFavouriteLocations(params);
    }

    /**
     * Fee amounts come back as ConsumerPayableAmount; no sum is computed here.
     */
    @Override
    public Observable<AlrelioResponse<ConsumerPayableAmount>> getAdminFee(HashMap<String, Object> params) {
        return apiService.getAdminFee(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerPayableAmount>> getUpgradePayableAmount(HashMap<String, Object> params) {
        return apiService.getUpgradePayableAmount(params);
    }

    /**
     * The service request in the answer is returned as is, not stored on the device.
     */
    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> createRequest(HashMap<String, Object> params) {
        return apiService.createRequest(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> updateServiceRequest(HashMap<String, Object> params) {
        return apiService.updateServiceRequest(params);
    }

    /**
     * Claims travel the same pass-through path as service requests and answer with the same type.
     */
    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> raiseClaim(HashMap<String, Object> params) {
        return apiService.raiseClaim(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> updateClaimRequest(HashMap<String, Object> params) {
        return apiService.updateClaimRequest(params);
    }

    /**
     * The file list is handed on as is.
     */
    @Override
    public Observable<AlrelioResponse<ArrayList<AttachFile>>> submitRequestDocs(ArrayList<AttachFile> files) {
        return apiService.submitRequestDocs(files);
    }

    @Override
    public Observable<AlrelioResponse<CountryWrapper>> fetchCountries(HashMap<String, Object> params) {
        return apiService.fetchCountries(params);
    }

    /**
     * ApiService.getStateCodes is called with no arguments.
     */
    @Override
    public Observable<AlrelioResponse<ArrayList<State>>> getStateCodes() {
        return apiService.getStateCodes();
    }

    // Plan activation
    @Override
    public Observable<AlrelioResponse<CreatePlan>> createSoldPlan(HashMap<String, Object> params) {
        // The CreatePlan answer is passed on untouched.
        return apiService.createSoldPlan(params);
    }

    @Override
    public Observable<AlrelioResponse<PurchaseEligibility>> checkEligibility(HashMap<String, Object> params) {
        return apiService.checkEligibility(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<PlanPriceModel>>> getPlanPrice(HashMap<String, Object> params) {
        return apiService.getPlanPrice(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>>> verifyAndActivatePlans(HashMap<String, Object> params) {
        // The nested per-plan responses are passed on unflattened; the caller checks each one.
        return apiService.verifyAndActivatePlans(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>>> verifyAndActivateVoucherPlans(HashMap<String, Object> params) {
        // Voucher activation keeps the same nested per-plan shape.
        return apiService.verifyAndActivateVoucherPlans(params);
    }

    @Override
    public Observable<AlrelioResponse<RequiredPaymentParams>> getRequiredPaymentParams(HashMap<String, Object> params) {
        // The states for the payment step come from this answer.
        return apiService.getRequiredPaymentParams(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerPayableAmount>> getPayableAmountForPlan(HashMap<String, Object> params) {
        // Plan payable amounts share ConsumerPayableAmount with the fee calls.
        return apiService.getPayableAmountForPlan(params);
    }

    @Override
    public Observable<AlrelioResponse<DiagnosisResultResponse>> postDiagnosisResults(HashMap<String, Object> params) {
        return apiService.postDiagnosisResults(params);
    }

    @Override
    public Observable<AlrelioResponse<DiagnosisResultData>> postDiagnosisData(HashMap<String, Object> params) {
        // The UUID in the answer is not kept here; a caller that needs it later must hold on to
        // it.
        return apiService.postDiagnosisData(params);
    }

    @Override
    public Observable<AlrelioResponse<Object>> postQrDiagnosisResults(HashMap<String, Object> params) {
        return apiService.postQrDiagnosisResults(params);
    }

    @Override
    public Observable<AlrelioResponse<Object>> sendUserEvents(HashMap<String, Object> params) {
        // Events go out as one parameter map per call; none are batched or queued here.
        return apiService.sendUserEvents(params);
    }

    // Claims
    @Override
    public Observable<AlrelioResponse<CheckEligibility>> checkClaimEligibility(HashMap<String, Object> params) {
        // Claim eligibility is decided by the server alone.
        return apiService.checkClaimEligibility(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<DamageType>>> getDamageTypes(HashMap<String, Object> params) {
        // Damage types come from the server on each call.
        return apiService.getDamageTypes(params);
    }

    @Override
    public Observable<AlrelioResponse<CheckClaimReject>> checkRejectClaim(HashMap<String, Object> params) {
        // The CheckClaimReject answer is passed on unchanged.
        return apiService.checkRejectClaim(params);
    }
}
