/*
 * Wraps an OkHttp3Downloader and forwards Picasso's load and shutdown calls to it unchanged.
 */
package alrelio.android.consumer.webservice;

import android.content.Context;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttp3Downloader;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso's downloader for the app's images, over OkHttp with a disk cache.
 */
public class ImageDownloader implements Downloader {
    private final OkHttp3Downloader downloader;

    public ImageDownloader(Context context) {
        // Built from a context, OkHttp3Downloader sets up its own client with a disk cache in the
        // app's cache directory.
        downloader = new OkHttp3Downloader(context);
    }

    @Override
    public Response load(Request request) throws IOException {
        return downloader.load(request);
    }

    @Override
    public void shutdown() {
        // This wrapper holds no state of its own, so shutdown only reaches the wrapped downloader.
        downloader.shutdown();
    }
}
