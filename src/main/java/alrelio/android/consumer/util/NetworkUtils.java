package alrelio.android.consumer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.common.bottomSheet.model.RatingBottomSheet;
import alrelio.android.consumer.addDevice.gsx.SerialIMEIActivity;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.util.dialog.DialogActions;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;
import androidx.core.util.Consumer;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;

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
    // Plan activation

    public static void trackPlanCreated(ConsumerProduct product, PlanDetail planDetail, AnalyticsTracker analytics) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Plan Name", planDetail.getPlanDisplayName());
        data.put("Plan Type", planDetail.getPlanType());
        data.put("Product", product.getConsumerProductName());
        data.put("Brand", product.getBrandName());
        analytics.track(data, "Plan Sales - Plan Created");
    }

    /**
     * The purchase date is kept for this device only (its product, the default device product).
     */
    public static boolean shouldTrackPurchaseDate(int consumerProductId) {
        ConsumerProduct device = AlrelioApp.getDefaultDeviceProduct();
        return device != null && device.getConsumerProductID() == consumerProductId;
    }

    public static void showResponseError(AlrelioResponse response, Activity activity) {
        String message = response != null ? response.getMsg() : null;
        Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.something_went_wrong) : message,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the dialler with the number.
     */
    public static void callNumber(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private static OkHttpClient client;

    /**
     * The app's one HTTP client for look-ups outside the app's server (the location presenter's).
     */
    public static OkHttpClient getClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }
    /**
     * Whether the device has a connected network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }


    // Raising a claim or a request

    /**
     * The consumer confirms the device's unique id first; the answer comes back under the request
     * code.
     */
    public static void startVerification(BaseActivity activity, ConsumerProduct product, int requestCode, String source) {
        activity.startActivityForResult(SerialIMEIActivity.createIntent(activity, product, requestCode, 0).putExtra("Source", source), requestCode);
    }

    /**
     * Sends a screen's request with its loader shown: the answer goes to onSuccess; a refusal or an
     * error is shown to the consumer.
     */
    public static void request(BaseActivity activity, String tag, Observable<? extends AlrelioResponse> request,
                               Consumer<AlrelioResponse> onSuccess) {
        activity.showLoader(activity.getString(R.string.processing), false);
        ApiClient.request(tag, request, activity.getNetworkModule().getSchedulers(), new ServiceCallback() {
            @Override
            public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
                activity.hideLoader();
                onSuccess.accept(response);
            }

            @Override
            public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
                activity.hideLoader();
                showResponseError(response, activity);
            }

            @Override
            public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
                activity.hideLoader();
                showResponseError(null, activity);
            }
        });
    }

    /**
     * The consumer chooses a file on the device (a bill, a claim's document); its address comes
     * back under the request code.
     */
    public static void chooseFile(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), requestCode);
    }

    /**
     * The name of a chosen file: the one its provider gives, else the last part of its address.
     */
    public static String getFileName(Context context, Uri file) {
        try (Cursor cursor = context.getContentResolver().query(file, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        }
        return file.getLastPathSegment();
    }

    /**
     * The plans of the product a claim can be raised under: the active ones.
     */
    public static ArrayList<ProductDetails> getPlans(ConsumerProduct product) {
        ArrayList<ProductDetails> plans = new ArrayList<>();
        if (product.getProductDetails() != null)
            for (ProductDetails plan : product.getProductDetails())
                if (plan.getStatus() == 1) plans.add(plan);
        return plans;
    }

    /**
     * A product the server knows is verified by its unique id before a request is raised for it.
     */
    public static boolean isVerificationRequired(int consumerProductId) {
        return isValidProductId(consumerProductId);
    }

    /**
     * Requests of this build are raised on the brand's site.
     */
    public static void openRaiseRequest(BaseActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.raise_request_url))));
    }

    /**
     * A sheet's window moves up with the keyboard.
     */
    public static void setupDialogWindow(Context context, Window window) {
        if (window != null) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * An alert with one button, in place of the screen's dialog (closed first when showing); the
     * button runs the action.
     */
    public static AlertDialog showAlertDialog(Dialog shown, Context context, String message, boolean cancelable, String buttonText,
                                              Runnable onOk, boolean isHtml) {
        if (shown != null && shown.isShowing()) shown.dismiss();
        return new AlertDialog.Builder(context).setMessage(isHtml ? Html.fromHtml(message) : message).setCancelable(cancelable)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    if (onOk != null) onOk.run();
                }).show();
    }

    /**
     * The device can't be repaired through the app: the consumer is told so and the screen closes.
     */
    public static void showRepairNotAllowedDialog(BaseActivity activity) {
        showAlertDialog(activity.dialog, activity, activity.getString(R.string.repair_not_allowed), false,
                activity.getString(R.string.okay), activity::finish, false);
    }
}
