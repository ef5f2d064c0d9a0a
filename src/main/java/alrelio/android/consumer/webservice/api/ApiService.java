package alrelio.android.consumer.webservice.api;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.webservice.model.AlrelioResponse;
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

    // Diagnosis
    @POST("Diagnosis/getDiagnosisData")
    Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(@Body HashMap<String, Object> params);
}
