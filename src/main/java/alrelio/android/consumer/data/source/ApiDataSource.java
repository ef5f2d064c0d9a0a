package alrelio.android.consumer.data.source;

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

/**
 * The app's requests to its server, served by DataRepository.
 */
public interface ApiDataSource {
    // Profile
    Observable<AlrelioResponse<Consumer>> getConsumerProfile(HashMap<String, Object> params);

    Observable<AlrelioResponse<Consumer>> updateConsumerProfile(HashMap<String, Object> params);

    Observable<AlrelioResponse<ArrayList<ConsumerProduct>>> getConsumerProducts(HashMap<String, Object> params);

    // Warranty registration
    Observable<AlrelioResponse<Object>> submitActivationData(HashMap<String, Object> params);
    // Devices
    Observable<AlrelioResponse<ArrayList<ProductSubCategory>>> getProductSubCategories(HashMap<String, Object> params);

    Observable<AlrelioResponse<ConsumerProduct>> getProductDetails(HashMap<String, Object> params);

    Observable<AlrelioResponse<ArrayList<PlanGroup>>> fetchEligiblePlans(HashMap<String, Object> params);

    Observable<AlrelioResponse<ArrayList<BillDocument>>> getBillDocuments(HashMap<String, Object> params);

    Observable<AlrelioResponse<Object>> deleteProduct(HashMap<String, Object> params);
    // Payment
    Observable<AlrelioResponse<ArrayList<PlanDetail>>> paymentStatusParams(HashMap<String, Object> params);

    Observable<AlrelioResponse<Object>> addSourceParams(HashMap<String, Object> params);

    Observable<AlrelioResponse<Object>> chargeParams(HashMap<String, Object> params);

    Observable<AlrelioResponse<Boolean>> pollPaymentParams(HashMap<String, Object> params);

    Observable<AlrelioResponse<PaymentDetailsData>> razorPayStatusParams(HashMap<String, Object> params);
    // Diagnosis
    Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(HashMap<String, Object> params);

    Observable<AlrelioResponse<DiagnosisResultResponse>> postDiagnosisResults(HashMap<String, Object> params);

    Observable<AlrelioResponse<DiagnosisResultData>> postDiagnosisData(HashMap<String, Object> params);

    Observable<AlrelioResponse<Object>> postQrDiagnosisResults(HashMap<String, Object> params);

    Observable<AlrelioResponse<Object>> sendUserEvents(HashMap<String, Object> params);
}
