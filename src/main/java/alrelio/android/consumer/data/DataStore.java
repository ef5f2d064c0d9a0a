package alrelio.android.consumer.data;

import android.content.Context;
import android.content.SharedPreferences;

import alrelio.android.consumer.R;

/**
 * The consumer preferences: the signed-in consumer, the access token, the profile keys and the
 * server's address, kept in SharedPreferences.
 */
public class DataStore {
    private final Context context;
    private final SharedPreferences preferences;

    public DataStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("consumer_preferences", Context.MODE_PRIVATE);
    }

    public int getConsumerId() {
        return preferences.getInt("ConsumerID", 0);
    }

    public String getAccessToken() {
        return getString("AccessToken");
    }

    public String getMobileNumber() {
        return getString("MobileNumber");
    }

    public String getBaseUrl() {
        return preferences.getString("BaseUrl", context.getString(R.string.base_url));
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }
}
