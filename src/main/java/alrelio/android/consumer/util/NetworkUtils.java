package alrelio.android.consumer.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.orhanobut.hawk.Hawk;

import java.text.NumberFormat;
import java.util.Currency;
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
     * A tap anywhere on the search bar puts the cursor in its field and opens the keyboard.
     */
    public static void bindSearchView(EditText searchView, LinearLayout searchBar) {
        searchBar.setOnClickListener(view -> {
            searchView.requestFocus();
            InputMethodManager manager = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) manager.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * Sets the tab titles in the app's tab font (medium sans serif).
     */
    public static void applyTabFont(Context context, TabLayout tabLayout) {
        Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++)
                if (tab.getChildAt(j) instanceof TextView) ((TextView) tab.getChildAt(j)).setTypeface(font);
        }
    }

    /**
     * Puts the given space (dp) between the tabs.
     */
    public static void setTabSpacing(TabLayout tabLayout, int spacing) {
        int pixels = Math.round(spacing * tabLayout.getResources().getDisplayMetrics().density);
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount() - 1; i++) {
            View tab = tabs.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.setMarginEnd(pixels);
            tab.setLayoutParams(params);
        }
    }

    // Payment

    /**
     * A product the server knows (its ConsumerProductID is set).
     */
    public static boolean isValidProductId(int consumerProductId) {
        return consumerProductId > 0;
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The ISO code of a payment's currency: its currency code, or, without one, the currency of
     * the consumer's country (the device holds no table of currency ids).
     */
    public static String formatCurrency(int currencyId, String currencyCode) {
        return currencyCode != null && !currencyCode.isEmpty() ? currencyCode
                : Currency.getInstance(new Locale("", AppStrings.getRegionCode())).getCurrencyCode();
    }

    /**
     * A locale of the consumer's language in a country that pays in the currency; the device's
     * own when there is none.
     */
    public static Locale getLocale(Context context, String currency) {
        String language = getSelectedLanguage(context);
        for (Locale locale : Locale.getAvailableLocales()) {
            if (!locale.getLanguage().equals(language) || locale.getCountry().length() != 2) continue;
            try {
                if (Currency.getInstance(locale).getCurrencyCode().equalsIgnoreCase(currency)) return locale;
            } catch (IllegalArgumentException noCurrency) {
                // a region without a currency of its own
            }
        }
        return Locale.getDefault();
    }

    /**
     * The amount with the currency's symbol, written as the locale writes amounts.
     */
    public static CharSequence formatAmount(Context context, int countryId, String currency, Locale locale, Double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(Currency.getInstance(currency.toUpperCase(Locale.ROOT)));
        return format.format(amount);
    }

    /**
     * A device without telephony (a tablet) has no earpiece.
     */
    public static boolean isEarpieceMissing(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }
}
