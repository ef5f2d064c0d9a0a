package alrelio.android.consumer.webservice;

import com.google.gson.GsonBuilder;

/**
 * The Gson settings of what is kept for the web service: lenient reading (base), and the NaN and
 * infinite values that sensor readings may hold (extra).
 */
public class WebserviceBuilderUtils {
    public static GsonBuilder applyBaseGsonSettings(GsonBuilder builder) {
        return builder.setLenient();
    }

    public static GsonBuilder applyExtraGsonSettings(GsonBuilder builder) {
        return builder.serializeSpecialFloatingPointValues();
    }
}
