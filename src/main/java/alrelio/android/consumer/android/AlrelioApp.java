/*
 * Sets up process-wide services before any screen runs. onCreate fixes the order: CleverTap hooks,
 * the logger, the component that injects consumerPreferences, Hawk, crash reporting, notification
 * channels, the network callback feeding ConnectivityState, and Places. Then come the two
 * migrations that may clear or drain Hawk, and only after them the bundled configuration, the
 * activation reset, AppsFlyer and the background work. Crash reporting reads both
 * consumerPreferences and Hawk, so it must follow initComponent and initHawk. The default device
 * product lives in a static map for the life of the process, mirrored by a boolean flag in Hawk.
 */
package alrelio.android.consumer.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.NoEncryption;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import alrelio.android.consumer.R;
import alrelio.android.consumer.android.modules.AppModule;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.ExternalConsumer;
import alrelio.android.consumer.data.models.Config;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.diagnosis.services.PhoneStateReceiver;
import alrelio.android.consumer.diagnosis.services.SyncLocalDataWorker;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.LocaleHelper;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootWorker;

public class AlrelioApp extends androidx.multidex.MultiDexApplication {

	private CoreComponent appComponent;
	private CleverTapAPI cleverTapApi;
	DataStore consumerPreferences;

	/**
	 * Held in process memory only, so it is empty after a restart until setDefaultDeviceProduct is
	 * called again.
	 */
	private static HashMap<String, Object> defaultDeviceStore = new HashMap<>();

	@Override
	protected void attachBaseContext(Context base) {
		// When LocaleHelper is enabled, the base context is wrapped with the saved language before
		// super, so the application context already carries that locale.
		if (LocaleHelper.isEnabled()) {
			super.attachBaseContext(LocaleHelper.setLocale(base, NetworkUtils.getSelectedLanguage(base)));
		} else {
			super.attachBaseContext(base);
		}
		// MultiDex is installed after super.attachBaseContext, because the base context must be
		// attached first.
		androidx.multidex.MultiDex.install(this);
	}

	private void initHawk() {
		HawkBuilder builder = Hawk.init(this);
		// Values are stored without encryption.
		builder.setEncryption(new NoEncryption());
		builder.build();
	}

	private void initLogger() {
		Logger.init("EXAMPLECO")
				.logLevel(LogLevel.NONE);
		Logger.d((Object) "Creating ExampleCo app");
	}

	private static FirebaseCrashlytics crashlytics;

	private void initCrashlytics() {
		try {
			// If getInstance throws, the error is swallowed and crashlytics stays null, which also
			// turns logError into a no-op.
			if (crashlytics == null) crashlytics = FirebaseCrashlytics.getInstance();
		} catch (Exception ignore) {
		}
		if (crashlytics != null) {
			crashlytics.setCrashlyticsCollectionEnabled(true);
			// Clears any earlier user id first, so a signed-out launch (consumer id 0 or less)
			// reports no user.
			crashlytics.setUserId("");
			int id = consumerPreferences.getConsumerId();
			if (id > 0) {
				crashlytics.setUserId(String.valueOf(id));
				String name = consumerPreferences.getString("ConsumerName");
				if (!TextUtils.isEmpty(name))
					crashlytics.setCustomKey("Name", name);
				// Hawk.get returns the default 0 when the key is absent, so the country defaults
				// 105 and "IN" are written only for a signed-in consumer with no stored country.
				int countryData = Hawk.get("currentCountryData", 0);
				if (countryData == 0) {
					Hawk.put("currentCountryData", 105);
					Hawk.put("currentCountryCode", "IN");
				}
			}
		}
	}

	/**
	 * Static, so code without an app reference can report; it does nothing until initCrashlytics
	 * has obtained an instance.
	 */
	public static void logError(Throwable error) {
		if (crashlytics != null) crashlytics.recordException(error);
	}

	public CleverTapAPI getCleverTap() {
		// Created lazily and cached; if getDefaultInstance returns null, the next call tries
		// again.
		if (cleverTapApi == null) cleverTapApi = CleverTapAPI.getDefaultInstance(getApplicationContext());
		return cleverTapApi;
	}

	private void initPlaces() {
		// Initialised at most once per process, with the key taken from string resources.
		if (!Places.isInitialized()) Places.initialize(this, getString(R.string.maps_api_key));
	}

	private void migrateEncryptionIfNeeded() {
		// Runs only on the alpha flavor and only for a signed-out user (empty access token); the
		// flag is written after clearAll so it survives the wipe, and the block runs at most once.
		if (AppConfig.flavorAlpha && !consumerPreferences.getBoolean("EncryptionReversed") && TextUtils.isEmpty(consumerPreferences.getAccessToken())) {
			consumerPreferences.clearAll();
			// Hawk is initialised again before deleteAll wipes every entry.
			Hawk.init(this).build();
			Hawk.deleteAll();
			consumerPreferences.putBoolean("EncryptionReversed", true);
		}
	}

	private void createNotificationChannels() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// NotificationChannel exists from API 26, so older devices skip channel creation.
		if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("alrelio_general", "default", NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(channel);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The CleverTap channel group reuses the same id and name as the system channel.
			CleverTapAPI.createNotificationChannelGroup(getApplicationContext(), "alrelio_general", "default");
		}
	}

	private void resetActivationFlag() {
		// Reset on every launch, before the consumer data is refreshed.
		Hawk.put("showActivation", false);
		NetworkUtils.refreshConsumerData(consumerPreferences);
	}

	private void initAppsFlyer() {
		// Fetched before the key check, so CleverTap is set up even when AppsFlyer is not.
		CleverTapAPI cleverTapApi = getCleverTap();
		// An empty key skips AppsFlyer entirely.
		if (TextUtils.isEmpty(getString(R.string.appsflyer_key))) return;
		// All four callbacks only log, and initLogger has muted the logger.
		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
			@Override
			public void onConversionDataSuccess(Map<String, Object> map) {
				for (String attrName : map.keySet())
					Logger.d((Object) ("attribute: " + attrName + " = " + map.get(attrName)));
			}

			@Override
			public void onConversionDataFail(String s) {
				Logger.d((Object) ("error getting conversion data: " + s));
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				for (String attrName : map.keySet())
					Logger.d((Object) ("attribute: " + attrName + " = " + map.get(attrName)));
			}

			@Override
			public void onAttributionFailure(String s) {
				Logger.d((Object) ("error onAttributionFailure : " + s));
			}
		};
		AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_key), conversionListener, this);
		// The CleverTap attribution id is set as the customer user id before startTracking, so the
		// first tracked launch already carries it.
		if (cleverTapApi != null) {
			String cleverTapID = cleverTapApi.getCleverTapAttributionIdentifier();
			AppsFlyerLib.getInstance().setCustomerUserId(cleverTapID);
		}
		AppsFlyerLib.getInstance().startTracking(this);
	}

	@Override
	public void onCreate() {
		// CleverTap logging is switched off and its lifecycle callback registered before
		// super.onCreate, ahead of any activity start.
		CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF);
		ActivityLifecycleCallback.register(this);
		super.onCreate();
		initLogger();
		// Must come before initCrashlytics, the migrations and the later steps, which all use the
		// injected consumerPreferences.
		initComponent();
		initHawk();
		initCrashlytics();
		createNotificationChannels();
		initHooks();
		initPlaces();
		// Runs before migratePreferences; if it wipes Hawk, there is nothing left to migrate.
		migrateEncryptionIfNeeded();
		migratePreferences();
		// The configuration ships with the app; the diagnosis screens read it from the key-value store
		// (put after the migrations, which may clear that store).
		Config config = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.app_config)), Config.class);
		Hawk.put("appConfig", config);
		Hawk.put("diagnosisConfig", config.getDiagnosisConfig());
		// Runs after the migrations, so refreshConsumerData sees the preferences they filled.
		resetActivationFlag();
		initAppsFlyer();
		// Runs last, so it reads the access token as left by the migrations.
		startBackgroundWork();
	}

	public void initComponent() {
		// Only the AppModule is supplied; the builder creates default network and UI modules.
		appComponent = CoreComponentImpl.builder()
				.setAppModule(new AppModule(this))
				.build();
		// Fills consumerPreferences, so nothing before this line may use it.
		getComponent().inject(this);
	}

	public CoreComponent getComponent() {
		return appComponent;
	}

	/**
	 * Keeps ConnectivityState in step with the network and tells the screens, through the event
	 * "appOnline", when the app is back online.
	 */
	private void initHooks() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network callbacks do not arrive on the main thread; posting to the main looper keeps
		// every ConnectivityState update there.
		Handler main = new Handler(Looper.getMainLooper());
		manager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
				new ConnectivityManager.NetworkCallback() {
					@Override
					public void onAvailable(Network network) {
						main.post(() -> {
							// The event fires only on an offline-to-online change, so a second
							// network appearing while already online posts nothing.
							boolean wasOffline = !ConnectivityState.isOnline();
							ConnectivityState.setOnline(true);
							if (wasOffline) EventBus.post("appOnline", network);
						});
					}

					@Override
					public void onLost(Network network) {
						main.post(() -> ConnectivityState.setOnline(false));
					}
				});
	}

	// Moves values that older versions kept in the key-value store into the consumer preferences.
	private void migratePreferences() {
		if (Hawk.contains("pushToken")) {
			// Each entry is copied and then deleted, so a later launch finds nothing and each key
			// moves only once.
			consumerPreferences.putString("pushToken", Hawk.get("pushToken"));
			Hawk.delete("pushToken");
		}
		if (Hawk.contains("ssoAccessToken")) {
			consumerPreferences.putString("ssoAccessToken", Hawk.get("ssoAccessToken", ""));
			Hawk.delete("ssoAccessToken");
		}
		if (Hawk.contains("isOTPVerified")) {
			consumerPreferences.putBoolean("isOTPVerified", (boolean) Hawk.get("isOTPVerified"));
			Hawk.delete("isOTPVerified");
		}
		if (Hawk.contains("AppLogin")) {
			consumerPreferences.putLong("AppLogin", Hawk.get("AppLogin", 0L));
			Hawk.delete("AppLogin");
		}
		if (Hawk.contains("ConsumerName")) {
			consumerPreferences.putString("ConsumerName", Hawk.get("ConsumerName", ""));
			Hawk.delete("ConsumerName");
		}
		if (Hawk.contains("ConsumerAltMobile")) {
			consumerPreferences.putString("ConsumerAltMobile", Hawk.get("ConsumerAltMobile", ""));
			Hawk.delete("ConsumerAltMobile");
		}
		if (Hawk.contains("ConsumerEmail")) {
			consumerPreferences.putString("ConsumerEmail", Hawk.get("ConsumerEmail", ""));
			Hawk.delete("ConsumerEmail");
		}
		if (Hawk.contains("MobileNumber")) {
			consumerPreferences.putString("MobileNumber", Hawk.get("MobileNumber", ""));
			Hawk.delete("MobileNumber");
		}
		if (Hawk.contains("IsConsumerLinked")) {
			consumerPreferences.putBoolean("IsConsumerLinked", Hawk.get("IsConsumerLinked", false));
			Hawk.delete("IsConsumerLinked");
		}
		if (Hawk.contains("ExternalConsumerID")) {
			consumerPreferences.putInt("ExternalConsumerID", Hawk.get("ExternalConsumerID", 0));
			Hawk.delete("ExternalConsumerID");
		}
		if (Hawk.contains("ExternalConsumer")) {
			ExternalConsumer externalConsumer = Hawk.get("ExternalConsumer");
			// Only the open id is kept, and only when it is non-empty; the rest of the object is
			// dropped with the entry.
			if (externalConsumer != null && !TextUtils.isEmpty(externalConsumer.getOpenID())) {
				consumerPreferences.putString("openId", externalConsumer.getOpenID());
			}
			Hawk.delete("ExternalConsumer");
		}
		// The stored value must be a ConsumerProduct; otherwise it is left in Hawk.
		if (Hawk.contains("defaultDeviceProduct") && Hawk.get("defaultDeviceProduct") instanceof ConsumerProduct) {
			ConsumerProduct consumerProduct = Hawk.get("defaultDeviceProduct");
			if (consumerProduct != null) {
				// Restores the in-memory default device and records its id for later launches.
				AlrelioApp.setDefaultDeviceProduct(consumerProduct);
				consumerPreferences.putInt("defaultDeviceCPID", consumerProduct.getConsumerProductID());
				Hawk.delete("defaultDeviceProduct");
			}
		}
		// These entries are deleted without being copied anywhere.
		if (Hawk.contains("Consumer")) Hawk.delete("Consumer");
		if (Hawk.contains("AccessToken")) Hawk.delete("AccessToken");
		if (Hawk.contains("AccessTokenID")) Hawk.delete("AccessTokenID");
	}

	public static void setDefaultDeviceProduct(ConsumerProduct product) {
		// A null product clears the device and writes false to the "defaultDevice" flag.
		defaultDeviceStore.put("defaultDeviceProduct", product);
		Hawk.put("defaultDevice", product != null);
	}

	public static ConsumerProduct getDefaultDeviceProduct() {
		// Returns null until a product has been set in this process.
		return (ConsumerProduct) defaultDeviceStore.get("defaultDeviceProduct");
	}

	/**
	 * What the app starts itself in the background: the SIM state receiver (the broadcast is implicit,
	 * so only a receiver registered at run time gets it), and, run by WorkManager once the network is
	 * there, the first-boot registration of the signed-in consumer's device and the resend of
	 * diagnosis results and monitoring records that could not be posted.
	 */
	private void startBackgroundWork() {
		// Registered on the application context, so it stays registered for as long as the process
		// lives.
		registerReceiver(new PhoneStateReceiver(), new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
		// Both requests wait for any connected network; with KEEP, an unfinished request of the
		// same name is left in place, so repeated launches queue no duplicates.
		Constraints online = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
		// First-boot registration is queued only when a consumer is signed in (non-empty access
		// token).
		if (!TextUtils.isEmpty(consumerPreferences.getAccessToken()))
			WorkManager.getInstance(this).enqueueUniqueWork("firstBoot", ExistingWorkPolicy.KEEP,
					new OneTimeWorkRequest.Builder(FirstBootWorker.class).setConstraints(online).build());
		// The sync is queued when either the diagnosis data or the monitoring data is still
		// unsynced.
		if (!DiagnosisUtils.isDiagnosisDataSynced() || !DiagnosisUtils.isMonitoringDataSynced())
			WorkManager.getInstance(this).enqueueUniqueWork("syncLocalData", ExistingWorkPolicy.KEEP,
					new OneTimeWorkRequest.Builder(SyncLocalDataWorker.class).setConstraints(online).build());
	}
}
