package alrelio.android.consumer.data.source;

import alrelio.android.consumer.data.source.local.LocalRepository;
import alrelio.android.consumer.webservice.api.ApiService;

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
}
