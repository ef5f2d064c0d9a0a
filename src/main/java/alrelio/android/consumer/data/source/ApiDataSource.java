package alrelio.android.consumer.data.source;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.webservice.model.AlrelioResponse;
import io.reactivex.Observable;

/**
 * The app's requests to its server, served by DataRepository.
 */
public interface ApiDataSource {
    // Profile
    Observable<AlrelioResponse<Consumer>> getConsumerProfile(HashMap<String, Object> params);

    Observable<AlrelioResponse<Consumer>> updateConsumerProfile(HashMap<String, Object> params);

    Observable<AlrelioResponse<ArrayList<ConsumerProduct>>> getConsumerProducts(HashMap<String, Object> params);

    // Diagnosis
    Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(HashMap<String, Object> params);
}
