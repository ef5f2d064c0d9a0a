package alrelio.android.consumer;

import android.content.Context;

import alrelio.android.consumer.android.CoreComponent;
import alrelio.android.consumer.android.module.AndroidModules;
import alrelio.android.consumer.android.module.ApiClientModule;
import alrelio.android.consumer.android.module.AuthModule;
import alrelio.android.consumer.android.module.CacheModule;
import alrelio.android.consumer.android.module.ConfigModule;
import alrelio.android.consumer.android.module.ContextModule;
import alrelio.android.consumer.android.module.DatabaseModule;
import alrelio.android.consumer.android.module.ExecutorModule;
import alrelio.android.consumer.android.module.HttpModule;
import alrelio.android.consumer.android.module.LoggerModule;
import alrelio.android.consumer.android.module.NetworkModule;
import alrelio.android.consumer.android.module.ParserModule;
import alrelio.android.consumer.android.module.PreferencesModule;
import alrelio.android.consumer.android.module.ReporterModule;
import alrelio.android.consumer.android.module.RepositoryModule;
import alrelio.android.consumer.android.module.ResourceModule;
import alrelio.android.consumer.android.module.SchedulerModule;
import alrelio.android.consumer.android.module.SerializerModule;
import alrelio.android.consumer.android.module.ServiceModule;
import alrelio.android.consumer.android.module.SessionModule;
import alrelio.android.consumer.android.module.TrackerModule;
import alrelio.android.consumer.android.module.UserModule;
import alrelio.android.consumer.android.module.ValidatorModule;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.core.DiagnosisAnalytics;
import alrelio.android.consumer.diagnosis.core.DiagnosisCache;
import alrelio.android.consumer.diagnosis.core.DiagnosisClient;
import alrelio.android.consumer.diagnosis.core.DiagnosisFormatter;
import alrelio.android.consumer.diagnosis.core.DiagnosisHelper;
import alrelio.android.consumer.diagnosis.core.DiagnosisLocalSource;
import alrelio.android.consumer.diagnosis.core.DiagnosisMapper;
import alrelio.android.consumer.diagnosis.core.DiagnosisModuleProvider;
import alrelio.android.consumer.diagnosis.core.DiagnosisNotifier;
import alrelio.android.consumer.diagnosis.core.DiagnosisParser;
import alrelio.android.consumer.diagnosis.core.DiagnosisPreferences;
import alrelio.android.consumer.diagnosis.core.DiagnosisRemoteSource;
import alrelio.android.consumer.diagnosis.core.DiagnosisReporter;
import alrelio.android.consumer.diagnosis.core.DiagnosisRepository;
import alrelio.android.consumer.diagnosis.core.DiagnosisSession;
import alrelio.android.consumer.diagnosis.core.DiagnosisSettings;
import alrelio.android.consumer.diagnosis.core.DiagnosisStore;
import alrelio.android.consumer.diagnosis.core.DiagnosisSync;
import alrelio.android.consumer.diagnosis.core.DiagnosisTracker;
import alrelio.android.consumer.diagnosis.core.DiagnosisUploader;
import alrelio.android.consumer.diagnosis.core.DiagnosisValidator;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes diagnosis dependencies through providers that are each created once, in initialize, from
 * AndroidModules and CoreComponent.
 */
public final class DiagnosisComponentImpl implements DiagnosisComponent {
  /**
   * Each field is assigned exactly once, in initialize.
   */
  private Provider<DiagnosisModuleProvider> diagnosisModuleProvider;

  private Provider<DiagnosisRemoteSource> diagnosisRemoteSource;

  private Provider<DiagnosisLocalSource> diagnosisLocalSource;

  private Provider<Context> contextProvider;

  private Provider<DataStore> dataRepositoryProvider;

  private Provider<DiagnosisRepository> diagnosisRepository;

  private Provider<DiagnosisStore> diagnosisStore;

  private Provider<DiagnosisSession> diagnosisSession;

  private Provider<DiagnosisSettings> diagnosisSettings;

  private Provider<DiagnosisMapper> diagnosisMapper;

  private Provider<DiagnosisValidator> diagnosisValidator;

  private Provider<DiagnosisTracker> diagnosisTracker;

  private Provider<DiagnosisNotifier> diagnosisNotifier;

  private Provider<DiagnosisCache> diagnosisCache;

  private Provider<DiagnosisSync> diagnosisSync;

  private Provider<DiagnosisAnalytics> diagnosisAnalytics;

  private Provider<DiagnosisUploader> diagnosisUploader;

  private Provider<DiagnosisUploader> diagnosisDownloader;

  private Provider<DiagnosisParser> diagnosisParser;

  private Provider<DiagnosisFormatter> diagnosisFormatter;

  private Provider<DiagnosisHelper> diagnosisHelper;

  private Provider<DiagnosisPreferences> diagnosisPreferences;

  private Provider<DiagnosisClient> diagnosisClient;

  private Provider<DiagnosisReporter> diagnosisReporter;

  /**
   * Unlike AppComponentImpl, neither argument is kept; after initialize they are reachable only
   * through the providers.
   */
  private DiagnosisComponentImpl(AndroidModules androidModulesParam,
      CoreComponent appDependenciesParam) {
    initialize(androidModulesParam, appDependenciesParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AndroidModules androidModulesParam,
      final CoreComponent appDependenciesParam) {
    // contextProvider must be set first; most module factories below take it as an argument.
    this.contextProvider = new DiagnosisContextProvider(appDependenciesParam);
    // Module class names do not match the provider types; the pairing is by the field assigned,
    // for example LoggerModule feeds diagnosisSettings and ApiClientModule feeds
    // diagnosisValidator.
    this.diagnosisModuleProvider = DoubleCheck.provider(HttpModule.create(androidModulesParam, contextProvider));
    this.diagnosisRemoteSource = DoubleCheck.provider(NetworkModule.create(androidModulesParam, contextProvider));
    // PreferencesModule, LoggerModule, ApiClientModule and ConfigModule take only the modules
    // argument, no context.
    this.diagnosisLocalSource = DoubleCheck.provider(PreferencesModule.create(androidModulesParam));
    // Created just before diagnosisRepository, the only provider that needs it.
    this.dataRepositoryProvider = new DiagnosisDataRepositoryProvider(appDependenciesParam);
    this.diagnosisRepository = DoubleCheck.provider(RepositoryModule.create(androidModulesParam, contextProvider, dataRepositoryProvider));
    this.diagnosisStore = DoubleCheck.provider(ResourceModule.create(androidModulesParam, contextProvider));
    this.diagnosisSession = DoubleCheck.provider(SessionModule.create(androidModulesParam, contextProvider));
    this.diagnosisSettings = DoubleCheck.provider(LoggerModule.create(androidModulesParam));
    this.diagnosisMapper = DoubleCheck.provider(DatabaseModule.create(androidModulesParam, contextProvider));
    this.diagnosisValidator = DoubleCheck.provider(ApiClientModule.create(androidModulesParam));
    this.diagnosisTracker = DoubleCheck.provider(TrackerModule.create(androidModulesParam, contextProvider));
    this.diagnosisNotifier = DoubleCheck.provider(SchedulerModule.create(androidModulesParam, contextProvider));
    this.diagnosisCache = DoubleCheck.provider(CacheModule.create(androidModulesParam, contextProvider));
    this.diagnosisSync = DoubleCheck.provider(UserModule.create(androidModulesParam, contextProvider));
    this.diagnosisAnalytics = DoubleCheck.provider(AuthModule.create(androidModulesParam, contextProvider));
    // diagnosisUploader and diagnosisDownloader share the DiagnosisUploader type but are separate
    // providers from ValidatorModule and ServiceModule.
    this.diagnosisUploader = DoubleCheck.provider(ValidatorModule.create(androidModulesParam, contextProvider));
    this.diagnosisDownloader = DoubleCheck.provider(ServiceModule.create(androidModulesParam, contextProvider));
    this.diagnosisParser = DoubleCheck.provider(ParserModule.create(androidModulesParam, contextProvider));
    this.diagnosisFormatter = DoubleCheck.provider(SerializerModule.create(androidModulesParam, contextProvider));
    this.diagnosisHelper = DoubleCheck.provider(ContextModule.create(androidModulesParam, contextProvider));
    this.diagnosisPreferences = DoubleCheck.provider(ConfigModule.create(androidModulesParam));
    this.diagnosisClient = DoubleCheck.provider(ExecutorModule.create(androidModulesParam, contextProvider));
    this.diagnosisReporter = DoubleCheck.provider(ReporterModule.create(androidModulesParam, contextProvider));
  }

  /**
   * Each getter delegates to the provider built in initialize; no getter creates a provider
   * itself.
   */
  @Override
  public DiagnosisModuleProvider getDiagnosisModule() {
    return diagnosisModuleProvider.get();
  }

  @Override
  public DiagnosisRemoteSource getDiagnosisRemoteSource() {
    return diagnosisRemoteSource.get();
  }

  @Override
  public DiagnosisLocalSource getDiagnosisLocalSource() {
    return diagnosisLocalSource.get();
  }

  @Override
  public DiagnosisRepository getDiagnosisRepository() {
    return diagnosisRepository.get();
  }

  @Override
  public DiagnosisStore getDiagnosisStore() {
    return diagnosisStore.get();
  }

  @Override
  public DiagnosisSession getDiagnosisSession() {
    return diagnosisSession.get();
  }

  @Override
  public DiagnosisSettings getDiagnosisSettings() {
    return diagnosisSettings.get();
  }

  @Override
  public DiagnosisMapper getDiagnosisMapper() {
    return diagnosisMapper.get();
  }

  @Override
  public DiagnosisValidator getDiagnosisValidator() {
    return diagnosisValidator.get();
  }

  @Override
  public DiagnosisTracker getDiagnosisTracker() {
    return diagnosisTracker.get();
  }

  @Override
  public DiagnosisNotifier getDiagnosisNotifier() {
    return diagnosisNotifier.get();
  }

  @Override
  public DiagnosisCache getDiagnosisCache() {
    return diagnosisCache.get();
  }

  @Override
  public DiagnosisSync getDiagnosisSync() {
    return diagnosisSync.get();
  }

  @Override
  public DiagnosisAnalytics getDiagnosisAnalytics() {
    return diagnosisAnalytics.get();
  }

  @Override
  public DiagnosisUploader getDiagnosisUploader() {
    return diagnosisUploader.get();
  }

  /**
   * Returns a DiagnosisUploader from the ServiceModule provider, not from diagnosisUploader.
   */
  @Override
  public DiagnosisUploader getDiagnosisDownloader() {
    return diagnosisDownloader.get();
  }

  @Override
  public DiagnosisParser getDiagnosisParser() {
    return diagnosisParser.get();
  }

  @Override
  public DiagnosisFormatter getDiagnosisFormatter() {
    return diagnosisFormatter.get();
  }

  @Override
  public DiagnosisHelper getDiagnosisHelper() {
    return diagnosisHelper.get();
  }

  @Override
  public DiagnosisPreferences getDiagnosisPreferences() {
    return diagnosisPreferences.get();
  }

  @Override
  public DiagnosisClient getDiagnosisClient() {
    return diagnosisClient.get();
  }

  @Override
  public DiagnosisReporter getDiagnosisReporter() {
    return diagnosisReporter.get();
  }

  /**
   * The first setter is androidModules here, unlike activityModule in AppComponentImpl; every
   * build() makes a new component with its own providers.
   */
  public static final class Builder {
    private AndroidModules androidModules;

    private CoreComponent appDependencies;

    private Builder() {
    }

    public Builder androidModules(AndroidModules androidModulesParam) {
      this.androidModules = Preconditions.checkNotNull(androidModulesParam);
      return this;
    }

    public Builder appComponent(CoreComponent appDependenciesParam) {
      this.appDependencies = Preconditions.checkNotNull(appDependenciesParam);
      return this;
    }

    public DiagnosisComponent build() {
      Preconditions.checkBuilderRequirement(androidModules, AndroidModules.class);
      Preconditions.checkBuilderRequirement(appDependencies, CoreComponent.class);
      return new DiagnosisComponentImpl(androidModules, appDependencies);
    }
  }

  /**
   * Reads CoreComponent.provideContext on every get(); nothing is kept here.
   */
  private static class DiagnosisContextProvider implements Provider<Context> {
    private final CoreComponent appDependencies;

    DiagnosisContextProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public Context get() {
      return provideContext();
    }

    public Context provideContext() {
      return Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite its name, this supplies a DataStore from provideConsumerStore on every get().
   */
  private static class DiagnosisDataRepositoryProvider implements Provider<DataStore> {
    private final CoreComponent appDependencies;

    DiagnosisDataRepositoryProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public DataStore get() {
      return provideDataRepository();
    }

    public DataStore provideDataRepository() {
      return Preconditions.checkNotNull(appDependencies.provideConsumerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
