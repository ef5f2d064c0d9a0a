/*
 * Builds the app's shared objects from three modules and hands them out by type. initialize chains
 * providers so each object receives what it depends on: the context feeds DataStore, and DataStore
 * and the context feed the request interceptor. OkHttp combines that interceptor with a logging
 * interceptor, and ApiClient joins OkHttp with the Gson converter, the RxJava2 adapter and a base
 * URL derived from DataStore, leading on to ApiService and DataRepository. Every provider is
 * wrapped in DoubleCheck, so each object is created lazily on its first get and the same instance
 * is returned afterwards.
 */
package alrelio.android.consumer.android;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.data.source.DataRepository;
import alrelio.android.consumer.data.source.local.LocalRepository;
import alrelio.android.consumer.webservice.ImageDownloader;
import alrelio.android.consumer.webservice.api.ApiClient;
import alrelio.android.consumer.webservice.api.ApiClient_Factory;
import alrelio.android.consumer.webservice.api.ApiService;
import alrelio.android.consumer.webservice.api.RequestInterceptor;
import alrelio.android.consumer.webservice.api.RequestInterceptor_Factory;

public final class CoreComponentImpl implements CoreComponent {
	private Provider<OkHttpClient> okHttpProvider;

	private Provider<GsonConverterFactory> converterFactoryProvider;
	private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
	private Provider<Context> contextProvider;
	private Provider<RequestInterceptor> requestInterceptorProvider;
	private Provider<DataStore> consumerStoreProvider;
	private Provider<HttpLoggingInterceptor.Level> loggingLevelProvider;

	private Provider<String> baseUrlProvider;
	private Provider<RxJava2CallAdapterFactory> rxAdapterProvider;

	private Provider<ApiClient> apiClientProvider;
	private Provider<ApiService> apiServiceProvider;

	private Provider<BaseRepository> baseRepositoryProvider;
	private Provider<LocalRepository> localRepositoryProvider;
	private Provider<DataRepository> dataRepositoryProvider;

	private Provider<Picasso> picassoProvider;
	private Provider<ImageDownloader> imageDownloaderProvider;

	private Provider<AppHelper> appHelperProvider;

	/**
	 * Private, so instances come only from Builder.build, which ensures all three modules are
	 * non-null.
	 */
	private CoreComponentImpl(AppModule appModuleParam,
							 NetworkModule networkModuleParam, UiModule uiModuleParam) {

		initialize(appModuleParam, networkModuleParam, uiModuleParam);
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final AppModule appModuleParam,
							final NetworkModule networkModuleParam, final UiModule uiModuleParam) {

		// Order matters here: each factory is handed the provider objects already assigned above,
		// so a provider must be set before any line that uses it.
		this.contextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));

		this.consumerStoreProvider =
				DoubleCheck.provider(DataStore_Factory.create(contextProvider));

		this.requestInterceptorProvider = DoubleCheck.provider(RequestInterceptor_Factory.create(contextProvider, consumerStoreProvider));

		this.loggingLevelProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingLevelFactory.create(networkModuleParam));
		loggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam, loggingLevelProvider));
		this.okHttpProvider = DoubleCheck.provider(
				NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, contextProvider, requestInterceptorProvider, loggingInterceptorProvider));

		converterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideConverterFactoryFactory.create(networkModuleParam));

		this.rxAdapterProvider = DoubleCheck.provider(NetworkModule_ProvideCallAdapterFactoryFactory.create(networkModuleParam));

		// The base URL provider takes DataStore as input; because it is memoised, whatever it
		// yields on the first get is kept for the component's lifetime.
		baseUrlProvider = DoubleCheck.provider(NetworkModule_ProvideBaseUrlFactory.create(networkModuleParam, consumerStoreProvider));

		apiClientProvider =
				DoubleCheck.provider(ApiClient_Factory.create(okHttpProvider, converterFactoryProvider, rxAdapterProvider, baseUrlProvider));

		apiServiceProvider =
				DoubleCheck.provider(NetworkModule_ProvideApiServiceFactory.create(networkModuleParam, apiClientProvider));

		this.baseRepositoryProvider = DoubleCheck.provider(BaseRepository_Factory.create());
		// The local repository shares the single BaseRepository instance that
		// provideBaseRepository and getSchedulers return.
		this.localRepositoryProvider =
				DoubleCheck.provider(NetworkModule_ProvideLocalRepositoryFactory.create(networkModuleParam, contextProvider, baseRepositoryProvider));
		// DataRepository joins the remote ApiService with the local repository; the same instance
		// backs both provideDataRepository and getApiService.
		this.dataRepositoryProvider =
				DoubleCheck.provider(NetworkModule_ProvideDataRepositoryFactory.create(networkModuleParam, apiServiceProvider, localRepositoryProvider));

		this.imageDownloaderProvider =
				DoubleCheck.provider(UiModule_ProvideImageDownloaderFactory.create(uiModuleParam, contextProvider));
		// Picasso is built over the shared image downloader, and each of the two exists once per
		// component.
		this.picassoProvider =
				DoubleCheck.provider(UiModule_ProvidePicassoFactory.create(uiModuleParam, imageDownloaderProvider, contextProvider));

		this.appHelperProvider = DoubleCheck.provider(AppHelper_Factory.create(contextProvider));
	}

	@Override
	public Context provideContext() {
		return contextProvider.get();
	}

	@Override
	public DataStore provideConsumerStore() {
		return consumerStoreProvider.get();
	}

	@Override
	public Picasso providePicasso() {
		return picassoProvider.get();
	}

	@Override
	public BaseRepository provideBaseRepository() {
		return baseRepositoryProvider.get();
	}

	@Override
	public LocalRepository provideLocalRepository() {
		return localRepositoryProvider.get();
	}

	@Override
	public DataRepository provideDataRepository() {
		return dataRepositoryProvider.get();
	}

	@Override
	public AppHelper provideAppHelper() {
		return appHelperProvider.get();
	}

	@Override
	public ApiDataSource getApiService() {
		// Returns the DataRepository instance typed as ApiDataSource, not a separate service
		// object.
		return dataRepositoryProvider.get();
	}

	@Override
	public BaseRepository getSchedulers() {
		// Returns the same instance as provideBaseRepository.
		return baseRepositoryProvider.get();
	}

	@Override
	public void inject(AlrelioApp alrelioApp) {
		injectAlrelioApp(alrelioApp);
	}

	/**
	 * Only consumerPreferences is injected. AlrelioApp reads it in onCreate after initComponent.
	 */
	private AlrelioApp injectAlrelioApp(AlrelioApp alrelioApp) {
		// Taking the DataStore here creates it on first use, and every other consumer of DataStore
		// then gets this same instance.
		AlrelioApp_MembersInjector.injectConsumerPreferences(alrelioApp, consumerStoreProvider.get());
		return alrelioApp;
	}

	public static final class Builder {
		private AppModule alrelioAppModule;

		private NetworkModule networkModule;

		private UiModule uiModule;

		private Builder() {
		}

		/**
		 * AppModule is required, and checkBuilderRequirement throws if it was never set; the
		 * network and UI modules fall back to fresh default instances.
		 */
		public CoreComponent build() {
			Preconditions.checkBuilderRequirement(alrelioAppModule, AppModule.class);
			if (networkModule == null) {
				networkModule = new NetworkModule();
			}
			if (uiModule == null) {
				uiModule = new UiModule();
			}
			return new CoreComponentImpl(alrelioAppModule, networkModule, uiModule);
		}

		public Builder setAppModule(AppModule module) {
			// A null module is rejected here, at once, rather than at build time.
			this.alrelioAppModule = Preconditions.checkNotNull(module);
			return this;
		}
	}
}
