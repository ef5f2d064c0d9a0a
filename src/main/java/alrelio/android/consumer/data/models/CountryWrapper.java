/*
 * Mirrors a country-list response in three nested levels: the country list, each country's config,
 * then that config's address fields. Gson fills all three levels by field name, and any level is
 * null when its key is missing.
 */
package alrelio.android.consumer.data.models;

import java.util.ArrayList;

/**
 * The server's countries with their configuration: the fields of an address there.
 */
public class CountryWrapper {
    private ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public static class Country {
        private CountryConfig countryConfig;

        public CountryConfig getCountryConfig() {
            return countryConfig;
        }
    }

    public static class CountryConfig {
        private ArrayList<AddressField> addressFields;

        public ArrayList<AddressField> getAddressFields() {
            return addressFields;
        }
    }
}
