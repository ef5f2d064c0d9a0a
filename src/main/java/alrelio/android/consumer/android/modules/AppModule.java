/*
 * Supplies the application object as the graph's Context, and provideContext returns that same app
 * on every call.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;

import alrelio.android.consumer.android.AlrelioApp;

public class AppModule {
    private final AlrelioApp app;

    public AppModule(AlrelioApp app) {
        this.app = app;
    }

    public Context provideContext() {
        return app;
    }
}
