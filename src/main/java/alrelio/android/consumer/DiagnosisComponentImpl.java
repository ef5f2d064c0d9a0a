/*
 * Hands out device check objects, one instance per check for each component. The Builder takes an
 * AndroidModules and a CoreComponent, and initialize wraps each AndroidModules factory in
 * DoubleCheck, fed by two pass-through providers that read context and data store from
 * CoreComponent. Every getter is just get() on its memoized provider, so the first call builds the
 * check and later calls on the same component return that object. Separate components do not share
 * checks.
 */
package alrelio.android.consumer;

import android.content.Context;

import alrelio.android.consumer.android.CoreComponent;
import alrelio.android.consumer.android.module.AndroidModules;
import alrelio.android.consumer.android.module.AndroidModules_ProvideCpuCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideVibrationCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideFingerprintCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideVolumeButtonCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideUsbCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideExternalStorageCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideBrightnessCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvidePhoneSignalCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideInternalStorageCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideBatteryCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideMicrophoneCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideBluetoothCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideFlashlightCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideLocationCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideWifiCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideSensorCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideEarphoneCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideLoudspeakerCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideRamCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideSimCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideProximityCheckFactory;
import alrelio.android.consumer.android.module.AndroidModules_ProvideEarpieceCheckFactory;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.core.BatteryCheck;
import alrelio.android.consumer.diagnosis.core.BluetoothCheck;
import alrelio.android.consumer.diagnosis.core.BrightnessCheck;
import alrelio.android.consumer.diagnosis.core.CpuCheck;
import alrelio.android.consumer.diagnosis.core.EarphoneCheck;
import alrelio.android.consumer.diagnosis.core.ExternalStorageCheck;
import alrelio.android.consumer.diagnosis.core.FingerprintCheck;
import alrelio.android.consumer.diagnosis.core.FlashlightCheck;
import alrelio.android.consumer.diagnosis.core.InternalStorageCheck;
import alrelio.android.consumer.diagnosis.core.LocationCheck;
import alrelio.android.consumer.diagnosis.core.MicrophoneCheck;
import alrelio.android.consumer.diagnosis.core.PhoneSignalCheck;
import alrelio.android.consumer.diagnosis.core.ProximityCheck;
import alrelio.android.consumer.diagnosis.core.RamCheck;
import alrelio.android.consumer.diagnosis.core.SensorCheck;
import alrelio.android.consumer.diagnosis.core.SimCheck;
import alrelio.android.consumer.diagnosis.core.SpeakerCheck;
import alrelio.android.consumer.diagnosis.core.UsbCheck;
import alrelio.android.consumer.diagnosis.core.VibrationCheck;
import alrelio.android.consumer.diagnosis.core.VolumeButtonCheck;
import alrelio.android.consumer.diagnosis.core.WifiCheck;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DiagnosisComponentImpl implements DiagnosisComponent {
  /**
   * Every check provider field below is a DoubleCheck wrapper: nothing is built when it is
   * assigned, the first get() asks the factory, and the result is cached for the rest of this
   * component's life.
   */
  private Provider<PhoneSignalCheck> phoneSignalCheckProvider;

  private Provider<BatteryCheck> batteryCheckProvider;

  private Provider<BluetoothCheck> bluetoothCheckProvider;

  /**
   * Not memoized; each get() goes back to CoreComponent.provideContext.
   */
  private Provider<Context> contextProvider;

  /**
   * Not memoized either; locationCheckProvider is its only consumer.
   */
  private Provider<DataStore> dataStoreProvider;

  private Provider<LocationCheck> locationCheckProvider;

  private Provider<WifiCheck> wifiCheckProvider;

  private Provider<RamCheck> ramCheckProvider;

  private Provider<InternalStorageCheck> internalStorageCheckProvider;

  private Provider<ExternalStorageCheck> externalStorageCheckProvider;

  private Provider<CpuCheck> cpuCheckProvider;

  private Provider<SimCheck> simCheckProvider;

  private Provider<SensorCheck> sensorCheckProvider;

  private Provider<FingerprintCheck> fingerprintCheckProvider;

  private Provider<ProximityCheck> proximityCheckProvider;

  private Provider<VibrationCheck> vibrationCheckProvider;

  /**
   * This field and loudspeakerCheckProvider hold the same type but cache separate instances, so
   * swapping them would swap which speaker each getter returns.
   */
  private Provider<SpeakerCheck> earpieceCheckProvider;

  private Provider<SpeakerCheck> loudspeakerCheckProvider;

  private Provider<MicrophoneCheck> microphoneCheckProvider;

  private Provider<EarphoneCheck> earphoneCheckProvider;

  private Provider<UsbCheck> usbCheckProvider;

  private Provider<VolumeButtonCheck> volumeButtonCheckProvider;

  private Provider<BrightnessCheck> brightnessCheckProvider;

  private Provider<FlashlightCheck> flashlightCheckProvider;

  /**
   * The parameters are not stored as fields; they live on only inside the providers that
   * initialize builds from them.
   */
  private DiagnosisComponentImpl(AndroidModules androidModulesParam,
      CoreComponent appDependenciesParam) {
    initialize(androidModulesParam, appDependenciesParam);
  }

  /**
   * Both androidModules and appComponent must be set on the returned Builder before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AndroidModules androidModulesParam,
      final CoreComponent appDependenciesParam) {
    // Must be assigned first: most of the factories below take contextProvider as an argument, and
    // a factory created before this line would receive null.
    this.contextProvider = new DiagnosisContextProvider(appDependenciesParam);
    // DoubleCheck does not call the factory here; the first getPhoneSignalCheck call does, and
    // every later call returns that same object, including calls from other threads.
    this.phoneSignalCheckProvider = DoubleCheck.provider(AndroidModules_ProvidePhoneSignalCheckFactory.create(androidModulesParam, contextProvider));
    this.batteryCheckProvider = DoubleCheck.provider(AndroidModules_ProvideBatteryCheckFactory.create(androidModulesParam, contextProvider));
    // The bluetooth, internal storage, CPU and volume button factories take only the modules
    // argument, no context.
    this.bluetoothCheckProvider = DoubleCheck.provider(AndroidModules_ProvideBluetoothCheckFactory.create(androidModulesParam));
    // Created just before locationCheckProvider, the only provider that needs it.
    this.dataStoreProvider = new DiagnosisDataStoreProvider(appDependenciesParam);
    // The only check factory given both the context and the data store provider.
    this.locationCheckProvider = DoubleCheck.provider(AndroidModules_ProvideLocationCheckFactory.create(androidModulesParam, contextProvider, dataStoreProvider));
    this.wifiCheckProvider = DoubleCheck.provider(AndroidModules_ProvideWifiCheckFactory.create(androidModulesParam, contextProvider));
    this.ramCheckProvider = DoubleCheck.provider(AndroidModules_ProvideRamCheckFactory.create(androidModulesParam, contextProvider));
    // Takes no context provider, so this check's creation never reaches CoreComponent.
    this.internalStorageCheckProvider = DoubleCheck.provider(AndroidModules_ProvideInternalStorageCheckFactory.create(androidModulesParam));
    this.externalStorageCheckProvider = DoubleCheck.provider(AndroidModules_ProvideExternalStorageCheckFactory.create(androidModulesParam, contextProvider));
    this.cpuCheckProvider = DoubleCheck.provider(AndroidModules_ProvideCpuCheckFactory.create(androidModulesParam));
    this.simCheckProvider = DoubleCheck.provider(AndroidModules_ProvideSimCheckFactory.create(androidModulesParam, contextProvider));
    this.sensorCheckProvider = DoubleCheck.provider(AndroidModules_ProvideSensorCheckFactory.create(androidModulesParam, contextProvider));
    this.fingerprintCheckProvider = DoubleCheck.provider(AndroidModules_ProvideFingerprintCheckFactory.create(androidModulesParam, contextProvider));
    this.proximityCheckProvider = DoubleCheck.provider(AndroidModules_ProvideProximityCheckFactory.create(androidModulesParam, contextProvider));
    this.vibrationCheckProvider = DoubleCheck.provider(AndroidModules_ProvideVibrationCheckFactory.create(androidModulesParam, contextProvider));
    // earpieceCheckProvider and loudspeakerCheckProvider share the SpeakerCheck type but are separate
    // providers, each from its own factory.
    this.earpieceCheckProvider = DoubleCheck.provider(AndroidModules_ProvideEarpieceCheckFactory.create(androidModulesParam, contextProvider));
    // A second, independent memoized SpeakerCheck. It is created from its own factory and is not
    // shared with earpieceCheckProvider.
    this.loudspeakerCheckProvider = DoubleCheck.provider(AndroidModules_ProvideLoudspeakerCheckFactory.create(androidModulesParam, contextProvider));
    this.microphoneCheckProvider = DoubleCheck.provider(AndroidModules_ProvideMicrophoneCheckFactory.create(androidModulesParam, contextProvider));
    this.earphoneCheckProvider = DoubleCheck.provider(AndroidModules_ProvideEarphoneCheckFactory.create(androidModulesParam, contextProvider));
    this.usbCheckProvider = DoubleCheck.provider(AndroidModules_ProvideUsbCheckFactory.create(androidModulesParam, contextProvider));
    // Like the CPU and internal storage checks, built from the modules argument alone.
    this.volumeButtonCheckProvider = DoubleCheck.provider(AndroidModules_ProvideVolumeButtonCheckFactory.create(androidModulesParam));
    this.brightnessCheckProvider = DoubleCheck.provider(AndroidModules_ProvideBrightnessCheckFactory.create(androidModulesParam, contextProvider));
    // Last assignment; once initialize returns, every getter has a non-null provider field.
    this.flashlightCheckProvider = DoubleCheck.provider(AndroidModules_ProvideFlashlightCheckFactory.create(androidModulesParam, contextProvider));
  }

  /**
   * The first call creates the check; repeated calls on this component return the identical
   * object.
   */
  @Override
  public PhoneSignalCheck getPhoneSignalCheck() {
    return phoneSignalCheckProvider.get();
  }

  @Override
  public BatteryCheck getBatteryCheck() {
    return batteryCheckProvider.get();
  }

  @Override
  public BluetoothCheck getBluetoothCheck() {
    return bluetoothCheckProvider.get();
  }

  /**
   * The first call triggers the location factory, which holds the data store provider besides the
   * context provider.
   */
  @Override
  public LocationCheck getLocationCheck() {
    return locationCheckProvider.get();
  }

  @Override
  public WifiCheck getWifiCheck() {
    return wifiCheckProvider.get();
  }

  @Override
  public RamCheck getRamCheck() {
    return ramCheckProvider.get();
  }

  @Override
  public InternalStorageCheck getInternalStorageCheck() {
    return internalStorageCheckProvider.get();
  }

  @Override
  public ExternalStorageCheck getExternalStorageCheck() {
    return externalStorageCheckProvider.get();
  }

  @Override
  public CpuCheck getCpuCheck() {
    return cpuCheckProvider.get();
  }

  @Override
  public SimCheck getSimCheck() {
    return simCheckProvider.get();
  }

  @Override
  public SensorCheck getSensorCheck() {
    return sensorCheckProvider.get();
  }

  @Override
  public FingerprintCheck getFingerprintCheck() {
    return fingerprintCheckProvider.get();
  }

  @Override
  public ProximityCheck getProximityCheck() {
    return proximityCheckProvider.get();
  }

  @Override
  public VibrationCheck getVibrationCheck() {
    return vibrationCheckProvider.get();
  }

  /**
   * Cached apart from the SpeakerCheck returned by getLoudspeakerCheck; each of the two getters
   * returns its own memoized object.
   */
  @Override
  public SpeakerCheck getEarpieceCheck() {
    return earpieceCheckProvider.get();
  }

  /**
   * Returns a SpeakerCheck from loudspeakerCheckProvider, not from earpieceCheckProvider.
   */
  @Override
  public SpeakerCheck getLoudspeakerCheck() {
    return loudspeakerCheckProvider.get();
  }

  @Override
  public MicrophoneCheck getMicrophoneCheck() {
    return microphoneCheckProvider.get();
  }

  @Override
  public EarphoneCheck getEarphoneCheck() {
    return earphoneCheckProvider.get();
  }

  @Override
  public UsbCheck getUsbCheck() {
    // Same memoized pattern as the other getters: one UsbCheck per component, built on first
    // request.
    return usbCheckProvider.get();
  }

  @Override
  public VolumeButtonCheck getVolumeButtonCheck() {
    return volumeButtonCheckProvider.get();
  }

  @Override
  public BrightnessCheck getBrightnessCheck() {
    return brightnessCheckProvider.get();
  }

  @Override
  public FlashlightCheck getFlashlightCheck() {
    // Last of the check getters; like the rest it has no fallback, so an exception from the
    // factory on first use propagates to the caller.
    return flashlightCheckProvider.get();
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

    /**
     * A null argument throws NullPointerException here, before build() is reached.
     */
    public Builder androidModules(AndroidModules androidModulesParam) {
      this.androidModules = Preconditions.checkNotNull(androidModulesParam);
      return this;
    }

    /**
     * Same immediate null check for the CoreComponent.
     */
    public Builder appComponent(CoreComponent appDependenciesParam) {
      this.appDependencies = Preconditions.checkNotNull(appDependenciesParam);
      return this;
    }

    /**
     * Throws IllegalStateException naming AndroidModules or CoreComponent if its setter was never
     * called. Each call returns a new component with fresh, empty caches.
     */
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
      // A null context throws NullPointerException with this message on the get() that asked for
      // it.
      return Preconditions.checkNotNull(appDependencies.provideContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies a DataStore from provideConsumerStore on every get(); nothing is kept here.
   */
  private static class DiagnosisDataStoreProvider implements Provider<DataStore> {
    private final CoreComponent appDependencies;

    DiagnosisDataStoreProvider(CoreComponent appDependenciesParam) {
      this.appDependencies = appDependenciesParam;
    }

    @Override
    public DataStore get() {
      return provideDataStore();
    }

    public DataStore provideDataStore() {
      // The DataStore comes from provideConsumerStore; a null there throws NullPointerException
      // with this message on that get().
      return Preconditions.checkNotNull(appDependencies.provideConsumerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
