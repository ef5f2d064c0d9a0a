package alrelio.android.consumer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.orhanobut.hawk.Hawk;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import alrelio.android.consumer.R;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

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
        AppStrings.setCountryId(Hawk.get("currentCountryData", 105));
        AppStrings.setSupportedBrands(Hawk.get("SupportedBrands", new ArrayList<>()));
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

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /**
     * A tap anywhere on the row acts on its text.
     */
    public static void attachViews(TextView textView, LinearLayout row) {
        row.setOnClickListener(v -> textView.performClick());
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The address on one line: its parts that are given, from the house to the pin code.
     */
    public static String formatAddress(ConsumerAddress address) {
        ArrayList<String> parts = new ArrayList<>();
        for (String part : new String[]{address.getUserLandmark(), address.getAddress(), address.getLandmark(), address.getCity(),
                address.getState(), TextUtils.isEmpty(address.getPincode()) ? address.getZipcode() : address.getPincode()})
            if (!TextUtils.isEmpty(part)) parts.add(part);
        return TextUtils.join(", ", parts);
    }

    /**
     * A dialog showing the layout; full width when asked, without the dialog frame for the custom
     * theme.
     */
    public static Dialog createDialog(Context context, int style, int layout, boolean cancelable, boolean fullWidth, boolean customTheme) {
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        if (fullWidth) dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (customTheme) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The request for the product at the address: where (the address) and what (the product).
     */
    public static ConsumerServiceRequest fillServiceRequest(ConsumerAddress address, ConsumerProduct product, ConsumerServiceRequest request) {
        request.setConsumerID(product.getConsumerID());
        request.setConsumerProductID(product.getConsumerProductID());
        request.setBrandID(product.getBrandID());
        request.setConsumerFavouriteLocationID(address.getConsumerFavouriteLocationID());
        request.setAddressType(address.getAddressType());
        request.setAddress(address.getAddress());
        request.setLandmark(address.getLandmark());
        request.setUserLandmark(address.getUserLandmark());
        request.setPinCode(address.getPincode());
        request.setZipcode(address.getZipcode());
        request.setCity(address.getCity());
        request.setState(address.getState());
        request.setStateID(address.getStateId());
        request.setRegionCode(address.getRegionCode());
        request.setLat(TextUtils.isEmpty(address.getLat()) ? 0 : Double.parseDouble(address.getLat()));
        request.setLng(TextUtils.isEmpty(address.getLng()) ? 0 : Double.parseDouble(address.getLng()));
        return request;
    }

    public static void dial(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Activity activity, String email) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Lets the consumer pick one of the numbers ("phone") or emails to contact.
     */
    public static void showContactOptions(Activity activity, String title, ArrayList<String> options, String type) {
        new AlertDialog.Builder(activity).setTitle(title).setItems(options.toArray(new String[0]), (dialog, which) -> {
            if ("phone".equals(type)) dial(activity, options.get(which));
            else sendEmail(activity, options.get(which));
        }).show();
    }

    /**
     * The amount in the currency, with the given symbol when there is one.
     */
    public static String formatPrice(Context context, int countryId, String currencyCode, String symbol, double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", AppStrings.getRegionCode()));
        if (!TextUtils.isEmpty(currencyCode)) format.setCurrency(Currency.getInstance(currencyCode));
        String price = format.format(amount);
        return TextUtils.isEmpty(symbol) ? price : price.replace(format.getCurrency().getSymbol(), symbol);
    }

    /**
     * What the unique id of a product of the sub-category is called.
     */
    public static String getUniqueIdLabel(int productSubCategoryId, Context context) {
        return context.getString(R.string.unique_id_label);
    }
}
