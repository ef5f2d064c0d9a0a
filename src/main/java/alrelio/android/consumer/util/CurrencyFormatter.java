package alrelio.android.consumer.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Amounts in the currency of the consumer's country.
 */
public class CurrencyFormatter {

    /**
     * The amount with the currency of the country the gateway charges in (the consumer's).
     */
    public static String formatAmount(double amount, String gateway, int countryId) {
        return NumberFormat.getCurrencyInstance(new Locale("en", AppStrings.getRegionCode())).format(amount);
    }
}
