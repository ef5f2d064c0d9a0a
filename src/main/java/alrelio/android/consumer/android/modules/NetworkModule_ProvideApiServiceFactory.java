/*
 * Turns the ApiClient into the ApiService interface; the client is fetched, and therefore built,
 * only when this provider's get runs.
 */
package alrelio.android.consumer.android.modules;

import alrelio.android.consumer.webservice.api.ApiClient;
import alrelio.android.consumer.webservice.api.ApiService;
import javax.inject.Provider;

public final class NetworkModule_ProvideApiServiceFactory {
    public static Provider<ApiService> create(NetworkModule module, Provider<ApiClient> apiClient) {
        return () -> module.provideApiService(apiClient.get());
    }
}
