package alrelio.android.consumer.data.source;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.CountryWrapper;
import alrelio.android.consumer.insurance.models.State;
import alrelio.android.consumer.payment.models.ConsumerPayableAmount;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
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

    // Service requests
    @Override
    public Observable<AlrelioResponse<ServiceModesResponse>> getServiceModes(HashMap<String, Object> params) {
        return apiService.getServiceModes(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerAddress>> saveConsumerAddress(ConsumerAddress address) {
        return apiService.saveConsumerAddress(address);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerPayableAmount>> getAdminFee(HashMap<String, Object> params) {
        return apiService.getAdminFee(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerPayableAmount>> getUpgradePayableAmount(HashMap<String, Object> params) {
        return apiService.getUpgradePayableAmount(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> createRequest(HashMap<String, Object> params) {
        return apiService.createRequest(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> updateServiceRequest(HashMap<String, Object> params) {
        return apiService.updateServiceRequest(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> raiseClaim(HashMap<String, Object> params) {
        return apiService.raiseClaim(params);
    }

    @Override
    public Observable<AlrelioResponse<ConsumerServiceRequest>> updateClaimRequest(HashMap<String, Object> params) {
        return apiService.updateClaimRequest(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<AttachFile>>> submitRequestDocs(ArrayList<AttachFile> files) {
        return apiService.submitRequestDocs(files);
    }

    @Override
    public Observable<AlrelioResponse<CountryWrapper>> fetchCountries(HashMap<String, Object> params) {
        return apiService.fetchCountries(params);
    }

    @Override
    public Observable<AlrelioResponse<ArrayList<State>>> getStateCodes() {
        return apiService.getStateCodes();
    }
}
