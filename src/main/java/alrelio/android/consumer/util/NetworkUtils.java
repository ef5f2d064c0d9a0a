package alrelio.android.consumer.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.ConsumerProduct;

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

    /**
     * A device whose service request the consumer can rate.
     */
    public static boolean isRateable(ConsumerProduct product) {
        return product != null && product.getConsumerServiceRequestID() > 0 && product.getConsumerServiceRequest() != null;
    }

    public static boolean isValidPhone(String number, PhoneNumberUtil phoneUtil) {
        try {
            return phoneUtil.isValidNumber(phoneUtil.parse(number, AppStrings.getRegionCode()));
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * The number in international form without the country code, or as given when it does not parse.
     */
    public static String formatPhone(String number, PhoneNumberUtil phoneUtil) {
        try {
            return phoneUtil.format(phoneUtil.parse(number, AppStrings.getRegionCode()), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                    .replace(AppStrings.getCountryCode(), "").trim();
        } catch (NumberParseException e) {
            return number;
        }
    }

    /**
     * A device without telephony (a tablet) has no earpiece.
     */
    public static boolean isEarpieceMissing(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
