package alrelio.android.consumer.android;

import android.content.Context;

import com.squareup.picasso.Picasso;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.helpers.AppHelper;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.data.source.DataRepository;
import alrelio.android.consumer.data.source.local.LocalRepository;

/**
 * The application graph that CoreComponentImpl builds once at start.
 */
public interface CoreComponent {
    Context provideContext();

    DataStore provideConsumerStore();

    Picasso providePicasso();

    BaseRepository provideBaseRepository();

    LocalRepository provideLocalRepository();

    DataRepository provideDataRepository();

    AppHelper provideAppHelper();

    void inject(AlrelioApp alrelioApp);

    /**
     * The data source and the schedulers of requests sent outside a presenter (PlanActivationFlow,
     * NetworkUtils.request).
     */
    ApiDataSource getApiService();

    BaseRepository getSchedulers();
}
