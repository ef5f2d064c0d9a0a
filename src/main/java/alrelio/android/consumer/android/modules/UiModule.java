/*
 * Builds the image pipeline: an ImageDownloader for the context, then a Picasso instance that
 * fetches through that downloader instead of its default one.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;

import com.squareup.picasso.Picasso;

import alrelio.android.consumer.webservice.ImageDownloader;

public class UiModule {

    ImageDownloader provideImageDownloader(Context context) {
        return new ImageDownloader(context);
    }

    Picasso providePicasso(ImageDownloader downloader, Context context) {
        return new Picasso.Builder(context).downloader(downloader).build();
    }
}
