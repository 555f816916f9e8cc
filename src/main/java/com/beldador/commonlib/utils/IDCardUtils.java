package com.beldador.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks an 18-digit Chinese resident identity number.
 */
public class IDCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * True when the number has 17 digits plus a digit or X, a real birth date (yyyyMMdd at index
     * 6, from 1900 to today) and the right ISO 7064 MOD 11-2 check character.
     */
    public static boolean IDCardValidate(String number) {
        if (number == null || !number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        String birth = number.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // With lenient parsing off, 20230230 fails to parse instead of rolling over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            // Only dates after the current instant are rejected, so a birth date of today passes.
            if (Integer.parseInt(birth.substring(0, 4)) < 1900 || date.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes CHECK_CODES. For example, a remainder of 2 requires X,
        // and a lowercase x is accepted too.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }
}
