/*
 * Declares the app's server calls, grouped by area: profile, devices, payment, diagnosis, service
 * requests, plan activation and claims. Each returns an RxJava Observable of an AlrelioResponse
 * around its typed payload. All but three take a HashMap of parameters keyed by name, so keys and
 * value types are not checked at compile time. The exceptions are saveConsumerAddress,
 * submitRequestDocs and getStateCodes. DataRepository is the implementation shown, handing each
 * call to ApiService.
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
 * The app's requests to its server, served by DataRepository.
 */
public interface ApiDataSource {
    // Profile
    Observable<AlrelioResponse<Consumer>> getConsumerProfile(HashMap<String, Object> params);

    /**
     * Answers with a Consumer, the same type getConsumerProfile returns.
     */
    Observable<AlrelioResponse<Consumer>> updateConsumerProfile(HashMap<String, Object> params);

    /**
     * One call yields the whole device list, each entry a ConsumerProduct.
     */
    Observable<AlrelioResponse<ArrayList<ConsumerProduct>>> getConsumerProducts(HashMap<String, Object> params);

    // Warranty registration
    Observable<AlrelioResponse<Object>> submitActivationData(HashMap<String, Object> params);
    // Devices
    Observable<AlrelioResponse<ArrayList<ProductSubCategory>>> getProductSubCategories(HashMap<String, Object> params);

    /**
     * Answers with a whole ConsumerProduct, not a ProductDetails.
     */
    Observable<AlrelioResponse<ConsumerProduct>> getProductDetails(HashMap<String, Object> params);

    /**
     * Eligible plans come grouped, as a list of PlanGroup.
     */
    Observable<AlrelioResponse<ArrayList<PlanGroup>>> fetchEligiblePlans(HashMap<String, Object> params);

    Observable<AlrelioResponse<ArrayList<BillDocument>>> getBillDocuments(HashMap<String, Object> params);

    /**
     * The payload is typed Object, so only the AlrelioResponse wrapper gives the caller anything
     * typed.
     */
    Observable<AlrelioResponse<Object>> deleteProduct(HashMap<String, Object> params);

    /**
     * Returns Product models, unlike getConsumerProducts, which returns the consumer's devices.
     */
    Observable<AlrelioResponse<ArrayList<Product>>> getProducts(HashMap<String, Object> params);

    /**
     * Answers with a ConsumerProduct, the same type getProductDetails returns.
     */
    Observable<AlrelioResponse<ConsumerProduct>> addProduct(HashMap<String, Object> params);

    /**
     * Answers with the whole ConsumerProduct rather than just the id.
     */
    Observable<AlrelioResponse<ConsumerProduct>> updateUniqueID(HashMap<String, Object> params);

    /**
     * Answers with a BillDocument list, the type getBillDocuments also returns.
     */
    Observable<AlrelioResponse<ArrayList<BillDocument>>> addBillDocument(HashMap<String, Object> params);
    // Payment
    Observable<AlrelioResponse<ArrayList<PlanDetail>>> paymentStatusParams(HashMap<String, Object> params);

    /**
     * Object payload, like deleteProduct.
     */
    Observable<AlrelioResponse<Object>> addSourceParams(HashMap<String, Object> params);

    /**
     * Object payload; success or failure comes only from the wrapper or the Observable.
     */
    Observable<AlrelioResponse<Object>> chargeParams(HashMap<String, Object> params);

    /**
     * A single Boolean answer; repeating the poll is left to the caller.
     */
    Observable<AlrelioResponse<Boolean>> pollPaymentParams(HashMap<String, Object> params);

    /**
     * Gateway payment details come back as PaymentDetailsData.
     */
    Observable<AlrelioResponse<PaymentDetailsData>> razorPayStatusParams(HashMap<String, Object> params);
    // Diagnosis
    Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(HashMap<String, Object> params);
    // Service requests
    Observable<AlrelioResponse<ServiceModesResponse>> getServiceModes(HashMap<String, Object> params);

    /**
     * Takes a whole ConsumerAddress instead of a parameter map.
     */
    Observable<AlrelioResponse<ConsumerAddress>> saveConsumerAddress(ConsumerAddress address);

    /**
     * Saved locations come back as ConsumerAddress, the type saveConsumerAddress returns singly.
     */
    Observable<AlrelioResponse<ArrayList<ConsumerAddress>>> getConsumerFavouriteLocations(HashMap<String, Object> params);

    /**
     * Answers with ConsumerPayableAmount, as do getUpgradePayableAmount and
     * getPayableAmountForPlan.
     */
    Observable<AlrelioResponse<ConsumerPayableAmount>> getAdminFee(HashMap<String, Object> params);

    Observable<AlrelioResponse<ConsumerPayableAmount>> getUpgradePayableAmount(HashMap<String, Object> params);

    /**
     * This call and the next three all answer with a ConsumerServiceRequest.
     */
    Observable<AlrelioResponse<ConsumerServiceRequest>> createRequest(HashMap<String, Object> params);

    Observable<AlrelioResponse<ConsumerServiceRequest>> updateServiceRequest(HashMap<String, Object> params);

    Observable<AlrelioResponse<ConsumerServiceRequest>> raiseClaim(HashMap<String, Object> params);

    Observable<AlrelioResponse<ConsumerServiceRequest>> updateClaimRequest(HashMap<String, Object> params);

    /**
     * Takes the files as a list and answers with an AttachFile list.
     */
    Observable<AlrelioResponse<ArrayList<AttachFile>>> submitRequestDocs(ArrayList<AttachFile> files);

    /**
     * The CountryWrapper answer leads to each country's address fields.
     */
    Observable<AlrelioResponse<CountryWrapper>> fetchCountries(HashMap<String, Object> params);

    /**
     * The only call that takes no parameters.
     */
    Observable<AlrelioResponse<ArrayList<State>>> getStateCodes();
    // Plan activation
    Observable<AlrelioResponse<CreatePlan>> createSoldPlan(HashMap<String, Object> params);

    /**
     * Plan purchase eligibility, as opposed to checkClaimEligibility for claims.
     */
    Observable<AlrelioResponse<PurchaseEligibility>> checkEligibility(HashMap<String, Object> params);

    /**
     * Prices come back as a list, one PlanPriceModel per entry.
     */
    Observable<AlrelioResponse<ArrayList<PlanPriceModel>>> getPlanPrice(HashMap<String, Object> params);

    /**
     * Nests an AlrelioResponse per SoldPlan inside the outer one, so each plan carries its own
     * result next to the call's overall result.
     */
    Observable<AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>>> verifyAndActivatePlans(HashMap<String, Object> params);

    /**
     * Same nested shape as verifyAndActivatePlans.
     */
    Observable<AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>>> verifyAndActivateVoucherPlans(HashMap<String, Object> params);

    /**
     * The RequiredPaymentParams answer lists the states a payment may name.
     */
    Observable<AlrelioResponse<RequiredPaymentParams>> getRequiredPaymentParams(HashMap<String, Object> params);

    Observable<AlrelioResponse<ConsumerPayableAmount>> getPayableAmountForPlan(HashMap<String, Object> params);

    /**
     * Returns DiagnosisResultResponse, a different type from postDiagnosisData's
     * DiagnosisResultData.
     */
    Observable<AlrelioResponse<DiagnosisResultResponse>> postDiagnosisResults(HashMap<String, Object> params);

    Observable<AlrelioResponse<DiagnosisResultData>> postDiagnosisData(HashMap<String, Object> params);

    /**
     * Object payload, like postQrDiagnosisResults' neighbour sendUserEvents.
     */
    Observable<AlrelioResponse<Object>> postQrDiagnosisResults(HashMap<String, Object> params);

    Observable<AlrelioResponse<Object>> sendUserEvents(HashMap<String, Object> params);
    // Claims
    Observable<AlrelioResponse<CheckEligibility>> checkClaimEligibility(HashMap<String, Object> params);

    /**
     * Damage types come back as a list of DamageType.
     */
    Observable<AlrelioResponse<ArrayList<DamageType>>> getDamageTypes(HashMap<String, Object> params);

    /**
     * Answers with CheckClaimReject.
     */
    Observable<AlrelioResponse<CheckClaimReject>> checkRejectClaim(HashMap<String, Object> params);
}
