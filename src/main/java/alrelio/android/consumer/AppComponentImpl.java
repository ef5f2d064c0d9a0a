package alrelio.android.consumer;

import android.content.Context;

import alrelio.android.consumer.android.CoreComponent;
import alrelio.android.consumer.android.fcm.MessagingServiceInjector;
import alrelio.android.consumer.android.fcm.MyFirebaseMessagingService;
import alrelio.android.consumer.base.activity.ActivityModule;
import alrelio.android.consumer.base.activity.ActivityProviders;
import alrelio.android.consumer.base.callback.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.diagnosis.DiagnosisModule;
import alrelio.android.consumer.diagnosis.DiagnosisPresenter;
import alrelio.android.consumer.diagnosis.services.DiagnosisResultSyncer;
import alrelio.android.consumer.diagnosis.services.DiagnosisWorker;
import alrelio.android.consumer.diagnosis.services.DiagnosisWorkerInjector;
import alrelio.android.consumer.diagnosis.services.SyncLocalDataTaskFactory;
import alrelio.android.consumer.diagnosis.services.SyncLocalDataWorker;
import alrelio.android.consumer.diagnosis.services.SyncLocalDataWorkerInjector;
import alrelio.android.consumer.localNotification.LocalNotificationWorker;
import alrelio.android.consumer.localNotification.LocalNotificationWorkerInjector;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootTask;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootTaskFactory;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootWorker;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootWorkerInjector;

/**
 * Supplies injected members to the workers and the messaging service, drawing dependencies from
 * CoreComponent and ActivityModule.
 */
public final class AppComponentImpl implements AppComponent {
  private final CoreComponent appDependencies;

  private final ActivityModule activityModule;

  private javax.a.a_2<ApiDataSource> dataSourceProvider;

  private javax.a.a_2<BaseRepository> baseRepositoryProvider;

  private javax.a.a_2<BaseCallback> baseStorageProvider;

  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<DiagnosisPresenter> diagnosisManagerProvider;

  /**
   * Both fields are kept because createFirstBootTask, createSyncLocalDataTask and the inject
   * helpers read them after initialize.
   */
  private AppComponentImpl(ActivityModule activityModuleParam, CoreComponent appDependenciesParam) {
    this.appDependencies = appDependenciesParam;
    this.activityModule = activityModuleParam;
    initialize(activityModuleParam, appDependenciesParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new FirstBootTask on every call; each argument is fetched from appDependencies at
   * that moment, not cached.
   */
  private FirstBootTask createFirstBootTask() {
    return FirstBootTaskFactory.create(a.a.e.a(appDependencies.getDataStore(), "Cannot return null from a non-@Nullable component method"),
        a.a.e.a(appDependencies.getApiDataSource(), "Cannot return null from a non-@Nullable component method"), a.a.e.a(appDependencies.getBaseRepository(), "Cannot return null from a non-@Nullable component method"), ActivityProviders.provide(activityModule), a.a.e.a(appDependencies.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same as createFirstBootTask without the data store; each injected worker gets its own
   * DiagnosisResultSyncer.
   */
  private DiagnosisResultSyncer createSyncLocalDataTask() {
    return SyncLocalDataTaskFactory.create(a.a.e.a(appDependencies.getApiDataSource(), "Cannot return null from a non-@Nullable component method"), a.a.e.a(appDependencies.getBaseRepository(), "Cannot return null from a non-@Nullable component method"), ActivityProviders.provide(activityModule), a.a.e.a(appDependencies.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final CoreComponent appDependenciesParam) {
    // These providers hold no value; each d() calls the CoreComponent getter again.
    this.dataSourceProvider = new DataRepositoryProvider(appDependenciesParam);
    this.baseRepositoryProvider = new BaseRepositoryProvider(appDependenciesParam);
    this.baseStorageProvider = ActivityProviders.create(activityModuleParam);
    this.contextProvider = new ContextProvider(appDependenciesParam);
    // All four providers must exist before this line, since DiagnosisModule.create receives them.
    this.diagnosisManagerProvider = a.a.a_2.a(DiagnosisModule.create(dataSourceProvider, baseRepositoryProvider, baseStorageProvider, contextProvider));
  }

  /**
   * Each inject method fills members on an instance that already exists; the helper's return value
   * is discarded.
   */
  @Override
  public void inject(FirstBootWorker firstBootWorker) {
    injectFirstBootWorker(firstBootWorker);
  }

  @Override
  public void inject(DiagnosisWorker diagnosisWorker) {
    injectDiagnosisWorker(diagnosisWorker);
  }

  @Override
  public void inject(SyncLocalDataWorker syncLocalDataWorker) {
    injectSyncLocalDataWorker(syncLocalDataWorker);
  }

  @Override
  public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
    injectMyFirebaseMessagingService(myFirebaseMessagingService);
  }

  @Override
  public void inject(LocalNotificationWorker localNotificationWorker) {
    injectLocalNotificationWorker(localNotificationWorker);
  }

  private FirstBootWorker injectFirstBootWorker(FirstBootWorker instance) {
    // Context and data store come straight from appDependencies, not from contextProvider.
    FirstBootWorkerInjector.injectContext(instance, a.a.e.a(appDependencies.getContext(), "Cannot return null from a non-@Nullable component method"));
    FirstBootWorkerInjector.injectDataStore(instance, a.a.e.a(appDependencies.getDataStore(), "Cannot return null from a non-@Nullable component method"));
    // createFirstBootTask runs per injection, so each worker gets its own task.
    FirstBootWorkerInjector.injectFirstBootTask(instance, createFirstBootTask());
    return instance;
  }

  private DiagnosisWorker injectDiagnosisWorker(DiagnosisWorker instance) {
    DiagnosisWorkerInjector.injectContext(instance, a.a.e.a(appDependencies.getContext(), "Cannot return null from a non-@Nullable component method"));
    DiagnosisWorkerInjector.injectDataStore(instance, a.a.e.a(appDependencies.getDataStore(), "Cannot return null from a non-@Nullable component method"));
    // The presenter comes from the one diagnosisManagerProvider field, unlike the per-call tasks
    // above.
    DiagnosisWorkerInjector.injectDiagnosisPresenter(instance, diagnosisManagerProvider.d());
    return instance;
  }

  private SyncLocalDataWorker injectSyncLocalDataWorker(SyncLocalDataWorker instance) {
    // Only the syncer is injected; no context or data store is set here.
    SyncLocalDataWorkerInjector.injectDiagnosisResultSyncer(instance, createSyncLocalDataTask());
    return instance;
  }

  private MyFirebaseMessagingService injectMyFirebaseMessagingService(
      MyFirebaseMessagingService instance) {
    MessagingServiceInjector.injectDataStore(instance, a.a.e.a(appDependencies.getDataStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LocalNotificationWorker injectLocalNotificationWorker(LocalNotificationWorker instance) {
    LocalNotificationWorkerInjector.injectContext(instance, a.a.e.a(appDependencies.getContext(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Setters return this for chaining; every build() constructs a new component, so components from
   * one builder share the same module and dependencies.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private CoreComponent appDependencies;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModuleParam) {
      this.activityModule = a.a.e.a(activityModuleParam);
      return this;
    }

    public Builder appDependencies(CoreComponent appDependenciesParam) {
      this.appDependencies = a.a.e.a(appDependenciesParam);
      return this;
    }

    public AppComponent build() {
      a.a.e.a(activityModule, ActivityModule.class);
      a.a.e.a(appDependencies, CoreComponent.class);
      return new AppComponentImpl(activityModule, appDependencies);
    }
  }

  /**
   * Adapts CoreComponent.getApiDataSource to the provider interface; d() keeps nothing, so every
   * call goes back to the getter.
   */
  private static class DataRepositoryProvider implements javax.a.a_2<ApiDataSource> {
    private final CoreComponent appDependencies;

    DataRepositoryProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public ApiDataSource d() {
      return provideDataRepository();
    }

    public ApiDataSource provideDataRepository() {
      return a.a.e.a(appDependencies.getApiDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for getBaseRepository.
   */
  private static class BaseRepositoryProvider implements javax.a.a_2<BaseRepository> {
    private final CoreComponent appDependencies;

    BaseRepositoryProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public BaseRepository d() {
      return provideBaseRepository();
    }

    public BaseRepository provideBaseRepository() {
      return a.a.e.a(appDependencies.getBaseRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for getContext; only DiagnosisModule uses it, the inject helpers call getContext
   * directly.
   */
  private static class ContextProvider implements javax.a.a_2<Context> {
    private final CoreComponent appDependencies;

    ContextProvider(CoreComponent appDependenciesParam) {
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
}
