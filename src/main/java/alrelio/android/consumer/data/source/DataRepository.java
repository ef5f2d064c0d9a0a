package alrelio.android.consumer.data.source;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.data.source.local.LocalRepository;
import alrelio.android.consumer.webservice.api.ApiService;
import alrelio.android.consumer.webservice.model.AlrelioResponse;
import io.reactivex.Observable;

/**
 * Serves the app's requests from the server (ApiService), with LocalRepository for what is kept
 * on the device.
 */
public class DataRepository implements ApiDataSource {
    private final ApiService apiService;
    private final LocalRepository localRepository;

    public DataRepository(ApiService apiService, LocalRepository localRepository) {
        this.apiService = apiService;
        this.localRepository = localRepository;
    }

    // Profile
    @Override
    public Observable<AlrelioResponse<Consumer>> getConsumerProfile(HashMap<String, Object> params) {
        return apiService.getConsumerProfile(params);
    }

    @Override
    public Observable<AlrelioResponse<Consumer>> updateConsumerProfile(HashMap<String, Object> params) {
        return apiService.updateConsumerProfile(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<ConsumerProduct>>> getConsumerProducts(HashMap<String, Object> params) {
        return apiService.getConsumerProducts(params);
    }

    // Diagnosis
    @Override
    public Observable<AlrelioResponse<ArrayList<DiagnosisData>>> getDiagnosisData(HashMap<String, Object> params) {
        return apiService.getDiagnosisData(params);
    }
}
