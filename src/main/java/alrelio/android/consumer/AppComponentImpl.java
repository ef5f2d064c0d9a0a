/*
 * Injects workers and a messaging service with values taken from a CoreComponent and an
 * ActivityModule. Builder collects both inputs, build() refuses to start without either, and the
 * constructor stores them and then runs initialize to set up the provider fields. Each public
 * inject overload passes its target to a private helper, which writes values fetched from
 * CoreComponent getters at that moment; a null from any getter ends in a NullPointerException
 * carrying the "Cannot return null" message. Only the DiagnosisPresenter is held once per
 * component. Warranty presenters and result syncers are built anew for every injection.
 */
package alrelio.android.consumer;

import android.content.Context;

import alrelio.android.consumer.android.CoreComponent;
import alrelio.android.consumer.android.fcm.MessagingServiceInjector;
import alrelio.android.consumer.android.fcm.MyFirebaseMessagingService;
import alrelio.android.consumer.base.activity.ActivityModule;
import alrelio.android.consumer.base.activity.ActivityProviders;
import alrelio.android.consumer.base.mvp.BaseCallback;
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
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationPresenter;
import alrelio.android.consumer.warrantyregistration.boot.WarrantyRegistrationPresenterFactory;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootWorker;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootWorkerInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * Source of the context, consumer store and both repositories; it is queried again on every
   * injection and every presenter or syncer build, never cached here.
   */
  private final CoreComponent appDependencies;

  /**
   * Handed to ActivityProviders.provide each time a warranty presenter or result syncer is built.
   */
  private final ActivityModule activityModule;

  /**
   * Set in initialize; this and the next three provider fields exist only to feed DiagnosisModule,
   * since the inject helpers and create methods call appDependencies directly.
   */
  private Provider<ApiDataSource> dataSourceProvider;

  private Provider<BaseRepository> baseRepositoryProvider;

  private Provider<BaseCallback> callbackProvider;

  private Provider<Context> contextProvider;

  /**
   * One instance per component: every DiagnosisWorker injected through the same AppComponentImpl
   * receives the same presenter object.
   */
  private Provider<DiagnosisPresenter> diagnosisPresenterProvider;

  /**
   * Both fields are kept because createWarrantyRegistrationPresenter, createDiagnosisResultSyncer and the inject
   * helpers read them after initialize.
   */
  private AppComponentImpl(ActivityModule activityModuleParam, CoreComponent appDependenciesParam) {
    this.appDependencies = appDependenciesParam;
    this.activityModule = activityModuleParam;
    initialize(activityModuleParam, appDependenciesParam);
  }

  /**
   * Callers must set both activityModule and appComponent on the returned Builder before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new WarrantyRegistrationPresenter on every call; each argument is fetched from appDependencies at
   * that moment, not cached.
   */
  private WarrantyRegistrationPresenter createWarrantyRegistrationPresenter() {
    // Arguments go to the factory in this order: consumer store, data repository, base repository,
    // the ActivityProviders value, context; a null from any CoreComponent getter throws before the
    // factory runs.
    return WarrantyRegistrationPresenterFactory.create(Preconditions.checkNotNull(appDependencies.provideConsumerStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appDependencies.provideDataRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appDependencies.provideBaseRepository(), "Cannot return null from a non-@Nullable component method"), ActivityProviders.provide(activityModule), Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same as createWarrantyRegistrationPresenter without the data store; each injected worker gets its own
   * DiagnosisResultSyncer.
   */
  private DiagnosisResultSyncer createDiagnosisResultSyncer() {
    // Argument order is data repository, base repository, the ActivityProviders value, context.
    return SyncLocalDataTaskFactory.create(Preconditions.checkNotNull(appDependencies.provideDataRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appDependencies.provideBaseRepository(), "Cannot return null from a non-@Nullable component method"), ActivityProviders.provide(activityModule), Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final CoreComponent appDependenciesParam) {
    // These providers hold no value; each get() calls the CoreComponent getter again.
    this.dataSourceProvider = new DataRepositoryProvider(appDependenciesParam);
    this.baseRepositoryProvider = new BaseRepositoryProvider(appDependenciesParam);
    // The only provider here built from the ActivityModule instead of CoreComponent.
    this.callbackProvider = ActivityProviders.create(activityModuleParam);
    this.contextProvider = new ContextProvider(appDependenciesParam);
    // Must stay after the four assignments above, because the provider fields are read as
    // arguments here and would still be null if this ran first. DoubleCheck memoizes the module's
    // provider, so the first get() builds the presenter and every later get() returns that one
    // object.
    this.diagnosisPresenterProvider = DoubleCheck.provider(DiagnosisModule.create(dataSourceProvider, baseRepositoryProvider, callbackProvider, contextProvider));
  }

  /**
   * Each inject overload discards the instance its helper returns; injection happens by side
   * effect on the argument.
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

  /**
   * Steps run in order context, data store, presenter; if a later getter returns null, the earlier
   * fields are already set when the NullPointerException is thrown.
   */
  private FirstBootWorker injectFirstBootWorker(FirstBootWorker instance) {
    FirstBootWorkerInjector.injectContext(instance, Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method"));
    FirstBootWorkerInjector.injectDataStore(instance, Preconditions.checkNotNull(appDependencies.provideConsumerStore(), "Cannot return null from a non-@Nullable component method"));
    // createWarrantyRegistrationPresenter runs per injection, so each worker gets its own presenter.
    FirstBootWorkerInjector.injectWarrantyRegistrationPresenter(instance, createWarrantyRegistrationPresenter());
    return instance;
  }

  private DiagnosisWorker injectDiagnosisWorker(DiagnosisWorker instance) {
    DiagnosisWorkerInjector.injectContext(instance, Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method"));
    DiagnosisWorkerInjector.injectDataStore(instance, Preconditions.checkNotNull(appDependencies.provideConsumerStore(), "Cannot return null from a non-@Nullable component method"));
    // The presenter comes from the one diagnosisPresenterProvider field, unlike the per-call tasks
    // above.
    DiagnosisWorkerInjector.injectDiagnosisPresenter(instance, diagnosisPresenterProvider.get());
    return instance;
  }

  /**
   * Sets only the result syncer; no context or data store is written to this worker.
   */
  private SyncLocalDataWorker injectSyncLocalDataWorker(SyncLocalDataWorker instance) {
    SyncLocalDataWorkerInjector.injectDiagnosisResultSyncer(instance, createDiagnosisResultSyncer());
    return instance;
  }

  /**
   * Only the data store is injected into the messaging service.
   */
  private MyFirebaseMessagingService injectMyFirebaseMessagingService(
      MyFirebaseMessagingService instance) {
    MessagingServiceInjector.injectDataStore(instance, Preconditions.checkNotNull(appDependencies.provideConsumerStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Only the context is injected.
   */
  private LocalNotificationWorker injectLocalNotificationWorker(LocalNotificationWorker instance) {
    LocalNotificationWorkerInjector.injectContext(instance, Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each setter checks its argument at once, so a null fails with NullPointerException at the
   * setter call, not at build().
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private CoreComponent appDependencies;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModuleParam) {
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      return this;
    }

    public Builder appComponent(CoreComponent appDependenciesParam) {
      this.appDependencies = Preconditions.checkNotNull(appDependenciesParam);
      return this;
    }

    /**
     * If either setter was never called, checkBuilderRequirement throws IllegalStateException
     * naming the missing class. Every build() makes a new component, so each one holds its own
     * DiagnosisPresenter.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appDependencies, CoreComponent.class);
      return new AppComponentImpl(activityModule, appDependencies);
    }
  }

  /**
   * Adapts CoreComponent.provideDataRepository to the provider interface; get() keeps nothing, so every
   * call goes back to the getter.
   */
  private static class DataRepositoryProvider implements Provider<ApiDataSource> {
    private final CoreComponent appDependencies;

    DataRepositoryProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public ApiDataSource get() {
      return provideDataRepository();
    }

    public ApiDataSource provideDataRepository() {
      // A null from the getter becomes a NullPointerException on this get(), not when the provider
      // was created.
      return Preconditions.checkNotNull(appDependencies.provideDataRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for provideBaseRepository.
   */
  private static class BaseRepositoryProvider implements Provider<BaseRepository> {
    private final CoreComponent appDependencies;

    BaseRepositoryProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public BaseRepository get() {
      return provideBaseRepository();
    }

    public BaseRepository provideBaseRepository() {
      // Same null check as in DataRepositoryProvider, applied to each get().
      return Preconditions.checkNotNull(appDependencies.provideBaseRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for provideContext; only DiagnosisModule uses it, the inject helpers call it
   * directly.
   */
  private static class ContextProvider implements Provider<Context> {
    private final CoreComponent appDependencies;

    ContextProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public Context get() {
      return provideContext();
    }

    public Context provideContext() {
      // Same null rule: each get() throws if provideContext returns null.
      return Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
