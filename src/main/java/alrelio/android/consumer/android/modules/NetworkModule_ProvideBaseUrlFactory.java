/*
 * A provider for the base URL that reads the data store at get time and passes it to
 * provideBaseUrl.
 */
package alrelio.android.consumer.android.modules;

import alrelio.android.consumer.data.DataStore;
import javax.inject.Provider;

public final class NetworkModule_ProvideBaseUrlFactory {
    public static Provider<String> create(NetworkModule module, Provider<DataStore> dataStore) {
        return () -> module.provideBaseUrl(dataStore.get());
    }
}
