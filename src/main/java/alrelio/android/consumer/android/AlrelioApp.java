package alrelio.android.consumer.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.a.a.g;
import com.a.a.h;
import com.a.a.n;
import com.a.b.e;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.libraries.places.api.Places;

import java.util.HashMap;
import java.util.Map;

import alrelio.android.consumer.R;
import alrelio.android.consumer.android.modules.AppModule;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.ExternalConsumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.util.LocaleHelper;
import alrelio.android.consumer.util.NetworkUtils;

/**
 * Application class. It builds the dependency graph, sets up the SDKs and moves old stored values
 * into the consumer preferences at start.
 */
public class AlrelioApp extends androidx.g.b_2 {

	private AppComponent appComponent;
	private CleverTapAPI cleverTapApi;
	DataStore consumerPreferences;

	private static HashMap<String, Object> defaultDeviceStore = new HashMap<>();

	/**
	 * The locale is applied before super receives the base context, so resources resolve in the
	 * selected language.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		if (LocaleHelper.isEnabled()) {
			super.attachBaseContext(LocaleHelper.setLocale(base, NetworkUtils.getSelectedLanguage(base)));
		} else {
			super.attachBaseContext(base);
		}
		androidx.g.a_2.a(this);
	}

	private void initNetworking() {
		h builder = g.a(this);
		builder.a(new n());
		builder.g();
	}

	private void initLogger() {
		e.a("EXAMPLECO")
				.a(com.a.b.d.NONE);
		e.a((Object) "Creating ExampleCo app");
	}

	private static com.google.firebase.crashlytics.c crashlytics;

	/**
	 * The instance is kept in a static field and is only fetched while still null. A failure is
	 * ignored and leaves the rest of the method skipped.
	 */
	private void initCrashlytics() {
		try {
			if (crashlytics == null) crashlytics = com.google.firebase.crashlytics.c.a();
		} catch (Exception ignore) {
		}
		if (crashlytics != null) {
			crashlytics.a(true);
			crashlytics.a("");
			int id = consumerPreferences.getConsumerId();
			if (id > 0) {
				crashlytics.a(String.valueOf(id));
				String name = consumerPreferences.getString("ConsumerName");
				if (!TextUtils.isEmpty(name))
					crashlytics.a("Name", name);
				// Country values are seeded only for a consumer with id > 0 and no stored country
				// data (0).
				int countryData = g.b("currentCountryData", 0);
				if (countryData == 0) {
					g.a("currentCountryData", 105);
					g.a("currentCountryCode", "IN");
				}
			}
		}
	}

	public static void logError(Throwable error) {
	}

	/**
	 * Created lazily on first call. It can still be null, which initAppsFlyer checks.
	 */
	public CleverTapAPI getCleverTap() {
		if (cleverTapApi == null) cleverTapApi = CleverTapAPI.getDefaultInstance(getApplicationContext());
		return cleverTapApi;
	}

	private void initPlaces() {
		// The guard keeps initialize from running twice in one process.
		if (!Places.isInitialized()) Places.initialize(this, getString(R.string.maps_api_key));
	}

	private void migrateEncryptionIfNeeded() {
		if (AppConfig.flavorAlpha && consumerPreferences.getBoolean("EncryptionReversed") && TextUtils.isEmpty(consumerPreferences.getAccessToken())) {
			consumerPreferences.clearAll();
			g.a(this).g();
			g.a();
			consumerPreferences.putBoolean("EncryptionReversed", true);
		}
	}

	/**
	 * Channels exist only from API 26 (O). Below that, both calls are skipped.
	 */
	private void createNotificationChannels() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel1 = new NotificationChannel("alrelio_general", "default", NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(channel1);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CleverTapAPI.createNotificationChannelGroup(getApplicationContext(), "alrelio_general", "default");
		}
	}

	private void resetActivationFlag() {
		g.a("showActivation", false);
		NetworkUtils.refreshConsumerData(consumerPreferences);
	}

	/**
	 * Returns early when the key string is empty, so tracking never starts. The customer user ID
	 * is set before startTracking.
	 */
	private void initAppsFlyer() {
		CleverTapAPI cleverTapApi = getCleverTap();
		if (TextUtils.isEmpty(getString(R.string.appsflyer_key))) return;
		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
			@Override
			public void onConversionDataSuccess(Map<String, Object> map) {
				for (String attrName : map.keySet())
					e.a((Object) ("attribute: " + attrName + " = " + map.get(attrName)));
			}

			@Override
			public void onConversionDataFail(String s) {
				e.a((Object) ("error getting conversion data: " + s));
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				for (String attrName : map.keySet())
					e.a((Object) ("attribute: " + attrName + " = " + map.get(attrName)));
			}

			@Override
			public void onAttributionFailure(String s) {
				e.a((Object) ("error onAttributionFailure : " + s));
			}
		};
		AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_key), conversionListener, this);
		if (cleverTapApi != null) {
			String cleverTapID = cleverTapApi.getCleverTapAttributionIdentifier();
			AppsFlyerLib.getInstance().setCustomerUserId(cleverTapID);
		}
		AppsFlyerLib.getInstance().startTracking(this);
	}

	/**
	 * initComponent must precede every step that uses consumerPreferences (crashlytics,
	 * migrations, activation reset), since that field is injected there.
	 */
	@Override
	public void onCreate() {
		// CleverTap logging and lifecycle registration are set before super.onCreate().
		CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF);
		ActivityLifecycleCallback.register(this);
		super.onCreate();
		initLogger();
		initComponent();
		initNetworking();
		initCrashlytics();
		createNotificationChannels();
		initHooks();
		initPlaces();
		migrateEncryptionIfNeeded();
		migratePreferences();
		resetActivationFlag();
		initAppsFlyer();
	}

	/**
	 * inject sets consumerPreferences. Until this runs, that field is null.
	 */
	public void initComponent() {
		appComponent = AppComponentImpl.builder()
				.setAppModule(new AppModule(this))
				.build();
		getComponent().inject(this);
	}

	public AppComponent getComponent() {
		return appComponent;
	}

	private void initHooks() {
	}

	// Moves values that older versions kept in the key-value store into the consumer preferences.
	private void migratePreferences() {
		// Each key is copied and then removed, so a second run finds nothing to do.
		if (g.c("pushToken")) {
			consumerPreferences.putString("pushToken", (String) g.a("pushToken"));
			g.b("pushToken");
		}
		if (g.c("ssoAccessToken")) {
			consumerPreferences.putString("ssoAccessToken", g.b("ssoAccessToken", ""));
			g.b("ssoAccessToken");
		}
		if (g.c("isOTPVerified")) {
			consumerPreferences.putBoolean("isOTPVerified", (boolean) g.a("isOTPVerified"));
			g.b("isOTPVerified");
		}
		if (g.c("AppLogin")) {
			consumerPreferences.putLong("AppLogin", g.b("AppLogin", 0L));
			g.b("AppLogin");
		}
		if (g.c("ConsumerName")) {
			consumerPreferences.putString("ConsumerName", g.b("ConsumerName", ""));
			g.b("ConsumerName");
		}
		if (g.c("ConsumerAltMobile")) {
			consumerPreferences.putString("ConsumerAltMobile", g.b("ConsumerAltMobile", ""));
			g.b("ConsumerAltMobile");
		}
		if (g.c("ConsumerEmail")) {
			consumerPreferences.putString("ConsumerEmail", g.b("ConsumerEmail", ""));
			g.b("ConsumerEmail");
		}
		if (g.c("MobileNumber")) {
			consumerPreferences.putString("MobileNumber", g.b("MobileNumber", ""));
			g.b("MobileNumber");
		}
		if (g.c("IsConsumerLinked")) {
			consumerPreferences.putBoolean("IsConsumerLinked", g.b("IsConsumerLinked", false));
			g.b("IsConsumerLinked");
		}
		if (g.c("ExternalConsumerID")) {
			consumerPreferences.putInt("ExternalConsumerID", g.b("ExternalConsumerID", 0));
			g.b("ExternalConsumerID");
		}
		// Only the open ID is kept from the stored external consumer. The entry is removed even
		// when it has none.
		if (g.c("ExternalConsumer")) {
			ExternalConsumer externalConsumer = (ExternalConsumer) g.a("ExternalConsumer");
			if (externalConsumer != null && !TextUtils.isEmpty(externalConsumer.getOpenID())) {
				consumerPreferences.putString("openId", externalConsumer.getOpenID());
			}
			g.b("ExternalConsumer");
		}
		// The entry is removed only when it holds a non-null ConsumerProduct. Any other value
		// stays in the old store.
		if (g.c("defaultDeviceProduct") && g.a("defaultDeviceProduct") instanceof ConsumerProduct) {
			ConsumerProduct consumerProduct = (ConsumerProduct) g.a("defaultDeviceProduct");
			if (consumerProduct != null) {
				AlrelioApp.setDefaultDeviceProduct(consumerProduct);
				consumerPreferences.putInt("defaultDeviceCPID", consumerProduct.getConsumerProductID());
				g.b("defaultDeviceProduct");
			}
		}
		// These three are dropped without being copied.
		if (g.c("Consumer")) g.b("Consumer");
		if (g.c("AccessToken")) g.b("AccessToken");
		if (g.c("AccessTokenID")) g.b("AccessTokenID");
	}

	/**
	 * The product is held only in a static map for this process. Passing null clears it and
	 * records false.
	 */
	public static void setDefaultDeviceProduct(ConsumerProduct product) {
		defaultDeviceStore.put("defaultDeviceProduct", product);
		g.a("defaultDevice", product != null);
	}

	public static ConsumerProduct getDefaultDeviceProduct() {
		return (ConsumerProduct) defaultDeviceStore.get("defaultDeviceProduct");
	}
}
