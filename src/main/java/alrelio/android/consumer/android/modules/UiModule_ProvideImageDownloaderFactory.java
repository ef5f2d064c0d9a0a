/*
 * Supplies an ImageDownloader from the module, fetching the context from its provider at each get,
 * so every call makes a new downloader.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;
import alrelio.android.consumer.webservice.ImageDownloader;
import javax.inject.Provider;

public final class UiModule_ProvideImageDownloaderFactory {
    public static Provider<ImageDownloader> create(UiModule module, Provider<Context> context) {
        return () -> module.provideImageDownloader(context.get());
    }
}
