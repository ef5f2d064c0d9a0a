package alrelio.android.consumer.util;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import alrelio.android.consumer.data.DataStore;

public class NetworkUtils {

    /**
     * The language the consumer chose, kept in the consumer preferences; the device's own until then.
     */
    public static String getSelectedLanguage(Context context) {
        return context.getSharedPreferences("consumer_preferences", Context.MODE_PRIVATE)
                .getString("SelectedLanguage", Locale.getDefault().getLanguage());
    }

    /**
     * Reloads the consumer's country from the stored values.
     */
    public static void refreshConsumerData(DataStore dataStore) {
        AppStrings.setRegionCode(Hawk.get("currentCountryCode", "IN"));
    }
}
