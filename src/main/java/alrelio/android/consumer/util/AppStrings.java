package alrelio.android.consumer.util;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

import alrelio.android.consumer.R;

/**
 * The consumer's country: its region code, dialling code and mobile number length.
 */
public class AppStrings {
    private static String regionCode = "IN";

    static void setRegionCode(String region) {
        regionCode = region;
    }

    public static String getRegionCode() {
        return regionCode;
    }

    public static String getCountryCode() {
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
    }

    /**
     * The digits of a mobile number of the region, without the country code.
     */
    public static int getMaxNumberLength() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber example = phoneUtil.getExampleNumberForType(regionCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
        return example == null ? 10 : phoneUtil.getNationalSignificantNumber(example).length();
    }

    public static boolean isValidLength(int length) {
        return length == getMaxNumberLength();
    }

    /**
     * The app's web links by number: 19 the expert-help page of a device (%s: its key), 21 the
     * repair booking of a device (%s: its key, %s: the fault codes); "" for any other number.
     */
    public static String get(int id) {
        switch (id) {
            case 19:
                return "https://support.alrelio.example/expert-help?device=%s";
            case 21:
                return "https://support.alrelio.example/book-repair?device=%s&codes=%s";
            default:
                return "";
        }
    }

    private static int countryId = 105;
    private static final List<Integer> supportedBrands = new ArrayList<>();

    static void setCountryId(int id) {
        countryId = id;
    }

    /**
     * The server's id of the consumer's country.
     */
    public static int getCountryId() {
        return countryId;
    }

    static void setSupportedBrands(List<Integer> brandIds) {
        supportedBrands.clear();
        supportedBrands.addAll(brandIds);
    }

    /**
     * A brand whose requests are raised straight from the address, without a time slot.
     */
    public static boolean isBrandSupported(int brandId) {
        return supportedBrands.contains(brandId);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    private static boolean claimAlwaysAllowed = false;

    /**
     * The country lets a claim go on even where the cover says none can be raised now.
     */
    public static boolean isClaimAlwaysAllowed() {
        return claimAlwaysAllowed;
    }
}
