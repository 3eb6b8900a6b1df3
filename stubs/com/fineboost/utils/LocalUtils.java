// Replacement for the maker's locale and random helpers.
package com.fineboost.utils;

import java.util.Locale;
import java.util.Random;

public class LocalUtils {
    private static final Random RANDOM = new Random();

    /** A number in [0, n); 0 when n <= 0. */
    public static int getRandomNumber(int n) {
        return n <= 0 ? 0 : RANDOM.nextInt(n);
    }

    public static String getCtyByLocale() {
        return Locale.getDefault().getCountry();
    }
}
