/*
 * Picks an ISO country code uniformly at random and returns its country name in the default
 * locale's language.
 */
package io.brilazo.vpn.helper;

import java.util.Locale;
import java.util.Random;

/**
 * Names a country at random, for the error_random_country message.
 */
public class CountryPicker {

    public static String randomCountryName() {
        String[] codes = Locale.getISOCountries();
        return new Locale("", codes[new Random().nextInt(codes.length)]).getDisplayCountry();
    }
}
