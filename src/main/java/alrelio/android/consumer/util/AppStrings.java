package alrelio.android.consumer.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * The consumer's country: its region code, dialling code and phone number length.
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
}
