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
 * The application graph that AppComponentImpl builds once at start.
 */
public interface AppComponent {
    Context provideContext();

    DataStore provideConsumerStore();

    Picasso providePicasso();

    BaseRepository providePrefs();

    LocalRepository provideLocalRepository();

    DataRepository provideDataRepository();

    AppHelper provideCommon();

    void inject(AlrelioApp alrelioApp);

    /**
     * The data source and the schedulers of requests sent outside a presenter (PlanActivationFlow;
     * AddressFormPresenter names them apiDataSource() and baseRepository()).
     */
    ApiDataSource getApiService();

    BaseRepository getSchedulers();
}
