/*
 * Supplies the local repository that the module makes from the context and the shared
 * BaseRepository; both are fetched from their providers only when get is called, on every call.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.local.LocalRepository;
import javax.inject.Provider;

public final class NetworkModule_ProvideLocalRepositoryFactory {
    public static Provider<LocalRepository> create(NetworkModule module, Provider<Context> context, Provider<BaseRepository> baseRepository) {
        return () -> module.provideLocalRepository(context.get(), baseRepository.get());
    }
}
