package alrelio.android.consumer.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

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
}
