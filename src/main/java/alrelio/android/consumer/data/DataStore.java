package alrelio.android.consumer.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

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

    /**
     * Keeps the value under the key, as JSON.
     */
    public void put(String key, Object value) {
        putString(key, new Gson().toJson(value));
    }

    /**
     * The value kept under the key by put, or null.
     */
    public <T> T get(String key, Class<T> type) {
        return new Gson().fromJson(preferences.getString(key, null), type);
    }

    /**
     * The list kept under the key by put, or null.
     */
    public <T> ArrayList<T> getList(String key, Class<T> type) {
        return new Gson().fromJson(preferences.getString(key, null), TypeToken.getParameterized(ArrayList.class, type).getType());
    }
}
