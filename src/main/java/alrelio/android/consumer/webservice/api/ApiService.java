/*
 * Declares the server's endpoints for Retrofit. Each method is a POST to a path relative to
 * ApiClient's base URL, and its Observable emits the server's AlrelioResponse envelope with typed
 * data. Most methods take a map of parameter names to values, which the Gson converter writes as
 * the JSON body. A few send a model object or a list instead, and one sends no body. Each
 * subscription sends its own request. A server-side failure still arrives through onNext, so
 * callers check isSuccess; only a non-2xx status or a network failure reaches onError.
 */
package alrelio.android.consumer.webservice.api;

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
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's endpoints, as Retrofit calls: each takes its parameters as a JSON body.
 */
public interface ApiService {
    // Profile
    @POST("ConsumerProfile/getConsumerProfile")
    Observable<AlrelioResponse<Consumer>> getConsumerProfile(@Body HashMap<String, Object> params);

    /**
     * Data is a Consumer, as in getConsumerProfile.
     */
    @POST("ConsumerProfile/updateConsumerProfile")
    Observable<AlrelioResponse<Consumer>> updateConsumerProfile(@Body HashMap<String, Object> params);

    /**
     * Data is a list of ConsumerProduct, which Gson builds as an ArrayList.
     */
    @POST("ConsumerProduct/getConsumerProducts")
    Observable<AlrelioResponse<ArrayList<ConsumerProduct>>> getConsumerProducts(@Body HashMap<String, Object> params);

    // Warranty registration
    @POST("ConsumerProduct/submitActivationData")
    Observable<AlrelioResponse<Object>> submitActivationData(@Body HashMap<String, Object> params);
    // Devices
    @POST("ProductSubCategory/getProductSubCategories")
    Observable<AlrelioResponse<ArrayList<ProductSubCategory>>> getProductSubCategories(@Body HashMap<String, Object> params);

    /**
     * Data is a single ConsumerProduct, unlike the list from getConsumerProducts.
     */
    @POST("ConsumerProduct/getProductDetails")
    Observable<AlrelioResponse<ConsumerProduct>> getProductDetails(@Body HashMap<String, Object> params);

    /**
     * Data is a list of PlanGroup.
     */
    @POST("Plan/fetchEligiblePlans")
    Observable<AlrelioResponse<ArrayList<PlanGroup>>> fetchEligiblePlans(@Body HashMap<String, Object> params);

    /**
     * Data is a list of BillDocument, the same type that addBillDocument replies with.
     */
    @POST("ConsumerProduct/getBillDocuments")
    Observable<AlrelioResponse<ArrayList<BillDocument>>> getBillDocuments(@Body HashMap<String, Object> params);

    /**
     * Data is an untyped Object. Gson fills it from whatever JSON arrives: an object becomes a
     * map, an array a list, and any number a Double.
     */
    @POST("ConsumerProduct/deleteProduct")
    Observable<AlrelioResponse<Object>> deleteProduct(@Body HashMap<String, Object> params);

    /**
     * Data is a list of Product.
     */
    @POST("Product/getProducts")
    Observable<AlrelioResponse<ArrayList<Product>>> getProducts(@Body HashMap<String, Object> params);

    /**
     * Data is one ConsumerProduct.
     */
    @POST("ConsumerProduct/addProduct")
    Observable<AlrelioResponse<ConsumerProduct>> addProduct(@Body HashMap<String, Object> params);

    /**
     * Data is one ConsumerProduct, as in addProduct.
     */
    @POST("ConsumerProduct/updateUniqueID")
    Observable<AlrelioResponse<ConsumerProduct>> updateUniqueID(@Body HashMap<String, Object> params);

    /**
     * Data is a list of BillDocument, even though the name speaks of a single document.
     */
    @POST("ConsumerProduct/addBillDocument")
    Observable<AlrelioResponse<ArrayList<BillDocument>>> addBillDocument(@Body HashMap<String, Object> params);
    // Payment
    @POST("Payment/getPaymentStatus")
    Observable<AlrelioResponse<ArrayList<PlanDetail>>> paymentStatusParams(@Body HashMap<String, Object> params);

    /**
     * Data is an untyped Object, as in deleteProduct.
     */
    @POST("Payment/addStripeSource")
    Observable<AlrelioResponse<Object>> addSourceParams(@Body HashMap<String, Object> params);

    /**
     * Data is an untyped Object, as in deleteProduct.
     */
    @POST("Payment/createStripeCharge")
    Observable<AlrelioResponse<Object>> chargeParams(@Body HashMap<String, Object> params);

    /**
     * Data is a boxed Boolean that Gson leaves null when the reply has none, so comparing with
     * Boolean.TRUE avoids a NullPointerException from unboxing.
     */
    @POST("Payment/pollPaymentStatus")
    Observable<AlrelioResponse<Boolean>> pollPaymentParams(@Body HashMap<String, Object> params);

    /**
     * Data is one PaymentDetailsData.
     */
    @POST("Payment/getRazorPayPaymentStatus")
    Observable<AlrelioResponse<PaymentDetailsData>> razorPayStatusParams(@Body HashMap<String, Object> params);
    // Diagnosis
    @POST("Diagnosis/getDiagnosisData")
    Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(@Body HashMap<String, Object> params);
    // Service requests
    @POST("ServiceRequest/getServiceModes")
    Observable<AlrelioResponse<ServiceModesResponse>> getServiceModes(@Body HashMap<String, Object> params);

    /**
     * The ConsumerAddress object itself is the body, serialized by Gson field by field instead of
     * as a parameter map; data is a ConsumerAddress.
     */
    @POST("ConsumerFavouriteLocation/saveLocation")
    Observable<AlrelioResponse<ConsumerAddress>> saveConsumerAddress(@Body ConsumerAddress address);

    /**
     * Data is a list of ConsumerAddress.
     */
    @POST("ConsumerFavouriteLocation/getConsumerFavouriteLocations")
    Observable<AlrelioResponse<ArrayList<ConsumerAddress>>> getConsumerFavouriteLocations(@Body HashMap<String, Object> params);

    /**
     * Data is a ConsumerPayableAmount, the type that getUpgradePayableAmount and
     * getPayableAmountForPlan also reply with.
     */
    @POST("ServiceRequest/getAdminFee")
    Observable<AlrelioResponse<ConsumerPayableAmount>> getAdminFee(@Body HashMap<String, Object> params);

    /**
     * Same reply type as getAdminFee, on the Upgrade path.
     */
    @POST("Upgrade/getPayableAmount")
    Observable<AlrelioResponse<ConsumerPayableAmount>> getUpgradePayableAmount(@Body HashMap<String, Object> params);

    /**
     * Data is a ConsumerServiceRequest; createRequest, updateServiceRequest, raiseClaim and
     * updateClaimRequest all reply with this type.
     */
    @POST("ServiceRequest/createRequest")
    Observable<AlrelioResponse<ConsumerServiceRequest>> createRequest(@Body HashMap<String, Object> params);

    /**
     * The method name differs from its path: updateServiceRequest posts to
     * ServiceRequest/updateRequest.
     */
    @POST("ServiceRequest/updateRequest")
    Observable<AlrelioResponse<ConsumerServiceRequest>> updateServiceRequest(@Body HashMap<String, Object> params);

    /**
     * Posts under the Claim path but replies with a ConsumerServiceRequest.
     */
    @POST("Claim/raiseClaim")
    Observable<AlrelioResponse<ConsumerServiceRequest>> raiseClaim(@Body HashMap<String, Object> params);

    @POST("Claim/updateClaimRequest")
    Observable<AlrelioResponse<ConsumerServiceRequest>> updateClaimRequest(@Body HashMap<String, Object> params);

    /**
     * The list of AttachFile goes out as a JSON array body, not a map, and the data comes back as
     * a list of AttachFile.
     */
    @POST("ServiceRequest/submitRequestDocs")
    Observable<AlrelioResponse<ArrayList<AttachFile>>> submitRequestDocs(@Body ArrayList<AttachFile> files);

    /**
     * Data is one CountryWrapper, not a list.
     */
    @POST("Country/fetchCountries")
    Observable<AlrelioResponse<CountryWrapper>> fetchCountries(@Body HashMap<String, Object> params);

    @POST("Country/getStateCodes")
    Observable<AlrelioResponse<ArrayList<State>>> getStateCodes();
    // Plan activation
    @POST("Plan/createSoldPlan")
    Observable<AlrelioResponse<CreatePlan>> createSoldPlan(@Body HashMap<String, Object> params);

    /**
     * Data is a PurchaseEligibility.
     */
    @POST("Plan/checkEligibility")
    Observable<AlrelioResponse<PurchaseEligibility>> checkEligibility(@Body HashMap<String, Object> params);

    /**
     * Data is a list of PlanPriceModel.
     */
    @POST("Plan/getPlanPrice")
    Observable<AlrelioResponse<ArrayList<PlanPriceModel>>> getPlanPrice(@Body HashMap<String, Object> params);

    /**
     * Data is a list of nested AlrelioResponse envelopes, each holding a SoldPlan, so every item
     * has its own success flag and message beside the outer ones.
     */
    @POST("Plan/verifyAndActivatePlans")
    Observable<AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>>> verifyAndActivatePlans(@Body HashMap<String, Object> params);

    /**
     * Same nested reply shape as verifyAndActivatePlans.
     */
    @POST("Plan/verifyAndActivateVoucherPlans")
    Observable<AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>>> verifyAndActivateVoucherPlans(@Body HashMap<String, Object> params);

    /**
     * Data is one RequiredPaymentParams.
     */
    @POST("Payment/getRequiredPaymentParams")
    Observable<AlrelioResponse<RequiredPaymentParams>> getRequiredPaymentParams(@Body HashMap<String, Object> params);

    /**
     * Data is a ConsumerPayableAmount, as in getAdminFee.
     */
    @POST("Payment/getPayableAmountForPlan")
    Observable<AlrelioResponse<ConsumerPayableAmount>> getPayableAmountForPlan(@Body HashMap<String, Object> params);

    /**
     * Data is a DiagnosisResultResponse, while postDiagnosisData replies with DiagnosisResultData.
     */
    @POST("Diagnosis/postDiagnosisResults")
    Observable<AlrelioResponse<DiagnosisResultResponse>> postDiagnosisResults(@Body HashMap<String, Object> params);

    @POST("Diagnosis/postDiagnosisData")
    Observable<AlrelioResponse<DiagnosisResultData>> postDiagnosisData(@Body HashMap<String, Object> params);

    /**
     * Data is an untyped Object.
     */
    @POST("Diagnosis/postQrDiagnosisResults")
    Observable<AlrelioResponse<Object>> postQrDiagnosisResults(@Body HashMap<String, Object> params);

    /**
     * Data is an untyped Object.
     */
    @POST("Diagnosis/sendUserEvents")
    Observable<AlrelioResponse<Object>> sendUserEvents(@Body HashMap<String, Object> params);
    // Claims
    @POST("Claim/checkClaimEligibility")
    Observable<AlrelioResponse<CheckEligibility>> checkClaimEligibility(@Body HashMap<String, Object> params);

    /**
     * Data is a list of DamageType.
     */
    @POST("Claim/getDamageTypes")
    Observable<AlrelioResponse<ArrayList<DamageType>>> getDamageTypes(@Body HashMap<String, Object> params);

    /**
     * Data is one CheckClaimReject.
     */
    @POST("Claim/checkRejectClaim")
    Observable<AlrelioResponse<CheckClaimReject>> checkRejectClaim(@Body HashMap<String, Object> params);
}
