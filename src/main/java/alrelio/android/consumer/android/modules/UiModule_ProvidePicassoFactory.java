/*
 * Supplies Picasso from the module; each get builds a new Picasso from the downloader and the
 * context that their providers give at that moment.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;
import com.squareup.picasso.Picasso;
import alrelio.android.consumer.webservice.ImageDownloader;
import javax.inject.Provider;

public final class UiModule_ProvidePicassoFactory {
    public static Provider<Picasso> create(UiModule module, Provider<ImageDownloader> downloader, Provider<Context> context) {
        return () -> module.providePicasso(downloader.get(), context.get());
    }
}
