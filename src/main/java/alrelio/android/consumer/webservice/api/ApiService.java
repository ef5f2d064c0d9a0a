package alrelio.android.consumer.webservice.api;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.BillDocument;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductSubCategory;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.payment.models.PaymentDetailsData;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.diagnosis.models.DiagnosisResultResponse;
import alrelio.android.consumer.data.models.DiagnosisResultData;
import alrelio.android.consumer.webservice.model.AlrelioResponse;
import alrelio.android.consumer.insurance.models.PlanGroup;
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

    @POST("ConsumerProfile/updateConsumerProfile")
    Observable<AlrelioResponse<Consumer>> updateConsumerProfile(@Body HashMap<String, Object> params);

    @POST("ConsumerProduct/getConsumerProducts")
    Observable<AlrelioResponse<ArrayList<ConsumerProduct>>> getConsumerProducts(@Body HashMap<String, Object> params);

    // Warranty registration
    @POST("ConsumerProduct/submitActivationData")
    Observable<AlrelioResponse<Object>> submitActivationData(@Body HashMap<String, Object> params);
    // Devices
    @POST("ProductSubCategory/getProductSubCategories")
    Observable<AlrelioResponse<ArrayList<ProductSubCategory>>> getProductSubCategories(@Body HashMap<String, Object> params);

    @POST("ConsumerProduct/getProductDetails")
    Observable<AlrelioResponse<ConsumerProduct>> getProductDetails(@Body HashMap<String, Object> params);

    @POST("Plan/fetchEligiblePlans")
    Observable<AlrelioResponse<ArrayList<PlanGroup>>> fetchEligiblePlans(@Body HashMap<String, Object> params);

    @POST("ConsumerProduct/getBillDocuments")
    Observable<AlrelioResponse<ArrayList<BillDocument>>> getBillDocuments(@Body HashMap<String, Object> params);

    @POST("ConsumerProduct/deleteProduct")
    Observable<AlrelioResponse<Object>> deleteProduct(@Body HashMap<String, Object> params);
    // Payment
    @POST("Payment/getPaymentStatus")
    Observable<AlrelioResponse<ArrayList<PlanDetail>>> paymentStatusParams(@Body HashMap<String, Object> params);

    @POST("Payment/addStripeSource")
    Observable<AlrelioResponse<Object>> addSourceParams(@Body HashMap<String, Object> params);

    @POST("Payment/createStripeCharge")
    Observable<AlrelioResponse<Object>> chargeParams(@Body HashMap<String, Object> params);

    @POST("Payment/pollPaymentStatus")
    Observable<AlrelioResponse<Boolean>> pollPaymentParams(@Body HashMap<String, Object> params);

    @POST("Payment/getRazorPayPaymentStatus")
    Observable<AlrelioResponse<PaymentDetailsData>> razorPayStatusParams(@Body HashMap<String, Object> params);
    // Diagnosis
    @POST("Diagnosis/getDiagnosisData")
    Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(@Body HashMap<String, Object> params);

    @POST("Diagnosis/postDiagnosisResults")
    Observable<AlrelioResponse<DiagnosisResultResponse>> postDiagnosisResults(@Body HashMap<String, Object> params);

    @POST("Diagnosis/postDiagnosisData")
    Observable<AlrelioResponse<DiagnosisResultData>> postDiagnosisData(@Body HashMap<String, Object> params);

    @POST("Diagnosis/postQrDiagnosisResults")
    Observable<AlrelioResponse<Object>> postQrDiagnosisResults(@Body HashMap<String, Object> params);

    @POST("Diagnosis/sendUserEvents")
    Observable<AlrelioResponse<Object>> sendUserEvents(@Body HashMap<String, Object> params);
}
