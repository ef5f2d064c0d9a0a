/*
 * Supplies the data repository from the module; the api service and local repository are fetched
 * from their providers at each get, so nothing is built before it is asked for.
 */
package alrelio.android.consumer.android.modules;

import alrelio.android.consumer.data.source.DataRepository;
import alrelio.android.consumer.data.source.local.LocalRepository;
import alrelio.android.consumer.webservice.api.ApiService;
import javax.inject.Provider;

public final class NetworkModule_ProvideDataRepositoryFactory {
    public static Provider<DataRepository> create(NetworkModule module, Provider<ApiService> apiService, Provider<LocalRepository> localRepository) {
        return () -> module.provideDataRepository(apiService.get(), localRepository.get());
    }
}
