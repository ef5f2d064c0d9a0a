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

/**
 * Exposes diagnosis dependencies through providers that are each created once, in initialize, from
 * AndroidModules and CoreComponent.
 */
public final class DiagnosisComponentImpl implements DiagnosisComponent {
  /**
   * Each field is assigned exactly once, in initialize.
   */
  private javax.a.a_2<DiagnosisModuleProvider> diagnosisModuleProvider;

  private javax.a.a_2<DiagnosisRemoteSource> diagnosisRemoteSource;

  private javax.a.a_2<DiagnosisLocalSource> diagnosisLocalSource;

  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<DataStore> dataRepositoryProvider;

  private javax.a.a_2<DiagnosisRepository> diagnosisRepository;

  private javax.a.a_2<DiagnosisStore> diagnosisStore;

  private javax.a.a_2<DiagnosisSession> diagnosisSession;

  private javax.a.a_2<DiagnosisSettings> diagnosisSettings;

  private javax.a.a_2<DiagnosisMapper> diagnosisMapper;

  private javax.a.a_2<DiagnosisValidator> diagnosisValidator;

  private javax.a.a_2<DiagnosisTracker> diagnosisTracker;

  private javax.a.a_2<DiagnosisNotifier> diagnosisNotifier;

  private javax.a.a_2<DiagnosisCache> diagnosisCache;

  private javax.a.a_2<DiagnosisSync> diagnosisSync;

  private javax.a.a_2<DiagnosisAnalytics> diagnosisAnalytics;

  private javax.a.a_2<DiagnosisUploader> diagnosisUploader;

  private javax.a.a_2<DiagnosisUploader> diagnosisDownloader;

  private javax.a.a_2<DiagnosisParser> diagnosisParser;

  private javax.a.a_2<DiagnosisFormatter> diagnosisFormatter;

  private javax.a.a_2<DiagnosisHelper> diagnosisHelper;

  private javax.a.a_2<DiagnosisPreferences> diagnosisPreferences;

  private javax.a.a_2<DiagnosisClient> diagnosisClient;

  private javax.a.a_2<DiagnosisReporter> diagnosisReporter;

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
    this.diagnosisModuleProvider = a.a.a_2.a(HttpModule.create(androidModulesParam, contextProvider));
    this.diagnosisRemoteSource = a.a.a_2.a(NetworkModule.create(androidModulesParam, contextProvider));
    // PreferencesModule, LoggerModule, ApiClientModule and ConfigModule take only the modules
    // argument, no context.
    this.diagnosisLocalSource = a.a.a_2.a(PreferencesModule.create(androidModulesParam));
    // Created just before diagnosisRepository, the only provider that needs it.
    this.dataRepositoryProvider = new DiagnosisDataRepositoryProvider(appDependenciesParam);
    this.diagnosisRepository = a.a.a_2.a(RepositoryModule.create(androidModulesParam, contextProvider, dataRepositoryProvider));
    this.diagnosisStore = a.a.a_2.a(ResourceModule.create(androidModulesParam, contextProvider));
    this.diagnosisSession = a.a.a_2.a(SessionModule.create(androidModulesParam, contextProvider));
    this.diagnosisSettings = a.a.a_2.a(LoggerModule.create(androidModulesParam));
    this.diagnosisMapper = a.a.a_2.a(DatabaseModule.create(androidModulesParam, contextProvider));
    this.diagnosisValidator = a.a.a_2.a(ApiClientModule.create(androidModulesParam));
    this.diagnosisTracker = a.a.a_2.a(TrackerModule.create(androidModulesParam, contextProvider));
    this.diagnosisNotifier = a.a.a_2.a(SchedulerModule.create(androidModulesParam, contextProvider));
    this.diagnosisCache = a.a.a_2.a(CacheModule.create(androidModulesParam, contextProvider));
    this.diagnosisSync = a.a.a_2.a(UserModule.create(androidModulesParam, contextProvider));
    this.diagnosisAnalytics = a.a.a_2.a(AuthModule.create(androidModulesParam, contextProvider));
    // diagnosisUploader and diagnosisDownloader share the DiagnosisUploader type but are separate
    // providers from ValidatorModule and ServiceModule.
    this.diagnosisUploader = a.a.a_2.a(ValidatorModule.create(androidModulesParam, contextProvider));
    this.diagnosisDownloader = a.a.a_2.a(ServiceModule.create(androidModulesParam, contextProvider));
    this.diagnosisParser = a.a.a_2.a(ParserModule.create(androidModulesParam, contextProvider));
    this.diagnosisFormatter = a.a.a_2.a(SerializerModule.create(androidModulesParam, contextProvider));
    this.diagnosisHelper = a.a.a_2.a(ContextModule.create(androidModulesParam, contextProvider));
    this.diagnosisPreferences = a.a.a_2.a(ConfigModule.create(androidModulesParam));
    this.diagnosisClient = a.a.a_2.a(ExecutorModule.create(androidModulesParam, contextProvider));
    this.diagnosisReporter = a.a.a_2.a(ReporterModule.create(androidModulesParam, contextProvider));
  }

  /**
   * Each getter delegates to the provider built in initialize; no getter creates a provider
   * itself.
   */
  @Override
  public DiagnosisModuleProvider getDiagnosisModule() {
    return diagnosisModuleProvider.d();
  }

  @Override
  public DiagnosisRemoteSource getDiagnosisRemoteSource() {
    return diagnosisRemoteSource.d();
  }

  @Override
  public DiagnosisLocalSource getDiagnosisLocalSource() {
    return diagnosisLocalSource.d();
  }

  @Override
  public DiagnosisRepository getDiagnosisRepository() {
    return diagnosisRepository.d();
  }

  @Override
  public DiagnosisStore getDiagnosisStore() {
    return diagnosisStore.d();
  }

  @Override
  public DiagnosisSession getDiagnosisSession() {
    return diagnosisSession.d();
  }

  @Override
  public DiagnosisSettings getDiagnosisSettings() {
    return diagnosisSettings.d();
  }

  @Override
  public DiagnosisMapper getDiagnosisMapper() {
    return diagnosisMapper.d();
  }

  @Override
  public DiagnosisValidator getDiagnosisValidator() {
    return diagnosisValidator.d();
  }

  @Override
  public DiagnosisTracker getDiagnosisTracker() {
    return diagnosisTracker.d();
  }

  @Override
  public DiagnosisNotifier getDiagnosisNotifier() {
    return diagnosisNotifier.d();
  }

  @Override
  public DiagnosisCache getDiagnosisCache() {
    return diagnosisCache.d();
  }

  @Override
  public DiagnosisSync getDiagnosisSync() {
    return diagnosisSync.d();
  }

  @Override
  public DiagnosisAnalytics getDiagnosisAnalytics() {
    return diagnosisAnalytics.d();
  }

  @Override
  public DiagnosisUploader getDiagnosisUploader() {
    return diagnosisUploader.d();
  }

  /**
   * Returns a DiagnosisUploader from the ServiceModule provider, not from diagnosisUploader.
   */
  @Override
  public DiagnosisUploader getDiagnosisDownloader() {
    return diagnosisDownloader.d();
  }

  @Override
  public DiagnosisParser getDiagnosisParser() {
    return diagnosisParser.d();
  }

  @Override
  public DiagnosisFormatter getDiagnosisFormatter() {
    return diagnosisFormatter.d();
  }

  @Override
  public DiagnosisHelper getDiagnosisHelper() {
    return diagnosisHelper.d();
  }

  @Override
  public DiagnosisPreferences getDiagnosisPreferences() {
    return diagnosisPreferences.d();
  }

  @Override
  public DiagnosisClient getDiagnosisClient() {
    return diagnosisClient.d();
  }

  @Override
  public DiagnosisReporter getDiagnosisReporter() {
    return diagnosisReporter.d();
  }

  /**
   * The first setter is setAndroidModules here, unlike activityModule in AppComponentImpl; every
   * build() makes a new component with its own providers.
   */
  public static final class Builder {
    private AndroidModules androidModules;

    private CoreComponent appDependencies;

    private Builder() {
    }

    public Builder setAndroidModules(AndroidModules androidModulesParam) {
      this.androidModules = a.a.e.a(androidModulesParam);
      return this;
    }

    public Builder appDependencies(CoreComponent appDependenciesParam) {
      this.appDependencies = a.a.e.a(appDependenciesParam);
      return this;
    }

    public DiagnosisComponent build() {
      a.a.e.a(androidModules, AndroidModules.class);
      a.a.e.a(appDependencies, CoreComponent.class);
      return new DiagnosisComponentImpl(androidModules, appDependencies);
    }
  }

  /**
   * Reads CoreComponent.getContext on every d(); nothing is kept here.
   */
  private static class DiagnosisContextProvider implements javax.a.a_2<Context> {
    private final CoreComponent appDependencies;

    DiagnosisContextProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public Context d() {
      return provideContext();
    }

    public Context provideContext() {
      return a.a.e.a(appDependencies.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite its name, this supplies a DataStore from getDataStore on every d().
   */
  private static class DiagnosisDataRepositoryProvider implements javax.a.a_2<DataStore> {
    private final CoreComponent appDependencies;

    DiagnosisDataRepositoryProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public DataStore d() {
      return provideDataRepository();
    }

    public DataStore provideDataRepository() {
      return a.a.e.a(appDependencies.getDataStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
