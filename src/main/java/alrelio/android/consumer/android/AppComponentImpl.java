package alrelio.android.consumer.android;

import android.content.Context;

import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import alrelio.android.consumer.android.modules.AppModule;
import alrelio.android.consumer.android.modules.AppModule_ProvideContextFactory;
import alrelio.android.consumer.android.modules.NetworkModule;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideApiServiceFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideBaseUrlFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideCallAdapterFactoryFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideConverterFactoryFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideDataRepositoryFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideLocalRepositoryFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideLoggingInterceptorFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideLoggingLevelFactory;
import alrelio.android.consumer.android.modules.NetworkModule_ProvideOkHttpClientFactory;
import alrelio.android.consumer.android.modules.UiModule;
import alrelio.android.consumer.android.modules.UiModule_ProvideImageDownloaderFactory;
import alrelio.android.consumer.android.modules.UiModule_ProvidePicassoFactory;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.base.repository.BaseRepository_Factory;
import alrelio.android.consumer.common.helpers.AppHelper;
import alrelio.android.consumer.common.helpers.AppHelper_Factory;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.DataStore_Factory;
import alrelio.android.consumer.data.source.DataRepository;
import alrelio.android.consumer.data.source.local.LocalRepository;
import alrelio.android.consumer.webservice.ImageDownloader;
import alrelio.android.consumer.webservice.api.ApiClient;
import alrelio.android.consumer.webservice.api.ApiClient_Factory;
import alrelio.android.consumer.webservice.api.ApiService;
import alrelio.android.consumer.webservice.api.RequestInterceptor;
import alrelio.android.consumer.webservice.api.RequestInterceptor_Factory;

/**
 * Each binding is created once in initialize from its factory, and the provide methods read it
 * from these fields.
 */
public final class AppComponentImpl implements AppComponent {
	private javax.a.a_2<OkHttpClient> okHttpProvider;

	private javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider;
	private javax.a.a_2<okhttp3.a.a_2> okHttpClientProvider;
	private javax.a.a_2<Context> contextProvider;
	private javax.a.a_2<RequestInterceptor> webServiceProvider;
	private javax.a.a_2<DataStore> consumerStoreProvider;
	private javax.a.a_2<okhttp3.a.a_2.a_3> interceptorProvider;

	private javax.a.a_2<String> baseUrlProvider;
	private javax.a.a_2<RxJava2CallAdapterFactory> rxAdapterProvider;

	private javax.a.a_2<ApiClient> apiServiceProvider;
	private javax.a.a_2<ApiService> repositoryProvider;

	private javax.a.a_2<BaseRepository> prefsProvider;
	private javax.a.a_2<LocalRepository> localRepositoryProvider;
	private javax.a.a_2<DataRepository> dataRepositoryProvider;

	private javax.a.a_2<Picasso> picassoProvider;
	private javax.a.a_2<ImageDownloader> webServiceApiProvider;

	private javax.a.a_2<AppHelper> commonProvider;

	private AppComponentImpl(AppModule appModuleParam,
							 NetworkModule networkModuleParam, UiModule uiModuleParam) {

		initialize(appModuleParam, networkModuleParam, uiModuleParam);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: a provider must be assigned before it is passed to a later factory, or that
	 * factory captures null. Context comes first because most bindings take it.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final AppModule appModuleParam,
							final NetworkModule networkModuleParam, final UiModule uiModuleParam) {

		this.contextProvider = a.a.a_2.a(AppModule_ProvideContextFactory.create(appModuleParam));

		this.consumerStoreProvider =
				a.a.a_2.a(DataStore_Factory.create(contextProvider));

		// The request interceptor needs both the context and the data store.
		this.webServiceProvider = a.a.a_2.a(RequestInterceptor_Factory.create(contextProvider, consumerStoreProvider));

		this.interceptorProvider = a.a.a_2.a(NetworkModule_ProvideLoggingLevelFactory.create(networkModuleParam));
		okHttpClientProvider = a.a.a_2.a(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam, interceptorProvider));
		// The OkHttp client combines the context, the request interceptor and the logging
		// interceptor built from the logging level above.
		this.okHttpProvider = a.a.a_2.a(
				NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, contextProvider, webServiceProvider, okHttpClientProvider));

		// retrofitProvider holds the converter factory, not a Retrofit instance.
		retrofitProvider = a.a.a_2.a(NetworkModule_ProvideConverterFactoryFactory.create(networkModuleParam));

		this.rxAdapterProvider = a.a.a_2.a(NetworkModule_ProvideCallAdapterFactoryFactory.create(networkModuleParam));

		// The base URL is derived with the data store as input.
		baseUrlProvider = a.a.a_2.a(NetworkModule_ProvideBaseUrlFactory.create(networkModuleParam, consumerStoreProvider));

		// ApiClient takes the client, the converter factory, the call adapter factory and the base
		// URL, so all four must be set first.
		apiServiceProvider =
				a.a.a_2.a(ApiClient_Factory.create(okHttpProvider, retrofitProvider, rxAdapterProvider, baseUrlProvider));

		repositoryProvider =
				a.a.a_2.a(NetworkModule_ProvideApiServiceFactory.create(networkModuleParam, apiServiceProvider));

		this.prefsProvider = a.a.a_2.a(BaseRepository_Factory.create());
		this.localRepositoryProvider =
				a.a.a_2.a(NetworkModule_ProvideLocalRepositoryFactory.create(networkModuleParam, contextProvider, prefsProvider));
		// The data repository joins the ApiService and the local repository.
		this.dataRepositoryProvider =
				a.a.a_2.a(NetworkModule_ProvideDataRepositoryFactory.create(networkModuleParam, repositoryProvider, localRepositoryProvider));

		this.webServiceApiProvider =
				a.a.a_2.a(UiModule_ProvideImageDownloaderFactory.create(uiModuleParam, contextProvider));
		// Picasso is built on the image downloader, so the downloader must be set up first.
		this.picassoProvider =
				a.a.a_2.a(UiModule_ProvidePicassoFactory.create(uiModuleParam, webServiceApiProvider, contextProvider));

		this.commonProvider = a.a.a_2.a(AppHelper_Factory.create(contextProvider));
	}

	@Override
	public Context provideContext() {
		return contextProvider.d();
	}

	@Override
	public DataStore provideConsumerStore() {
		return consumerStoreProvider.d();
	}

	@Override
	public Picasso providePicasso() {
		return picassoProvider.d();
	}

	@Override
	public BaseRepository providePrefs() {
		return prefsProvider.d();
	}

	@Override
	public LocalRepository provideLocalRepository() {
		return localRepositoryProvider.d();
	}

	@Override
	public DataRepository provideDataRepository() {
		return dataRepositoryProvider.d();
	}

	@Override
	public AppHelper provideCommon() {
		return commonProvider.d();
	}

	@Override
	public void inject(AlrelioApp alrelioApp) {
		injectAlrelioApp(alrelioApp);
	}

	/**
	 * Only consumerPreferences is injected. AlrelioApp reads it in onCreate after initComponent.
	 */
	private AlrelioApp injectAlrelioApp(AlrelioApp alrelioApp) {
		AlrelioApp_MembersInjector.injectConsumerPreferences(alrelioApp, consumerStoreProvider.d());
		return alrelioApp;
	}

	public static final class Builder {
		private AppModule alrelioAppModule;

		private NetworkModule networkModule;

		private UiModule uiModule;

		private Builder() {
		}

		/**
		 * The network and UI modules default to new instances when unset. Only setAppModule
		 * exists, so they are always the defaults.
		 */
		public AppComponent build() {
			a.a.e.a(alrelioAppModule, AppModule.class);
			if (networkModule == null) {
				networkModule = new NetworkModule();
			}
			if (uiModule == null) {
				uiModule = new UiModule();
			}
			return new AppComponentImpl(alrelioAppModule, networkModule, uiModule);
		}

		public Builder setAppModule(AppModule module) {
			this.alrelioAppModule = a.a.e.a(module);
			return this;
		}
	}
}
