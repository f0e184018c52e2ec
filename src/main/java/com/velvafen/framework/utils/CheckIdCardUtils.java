/*
 * Validates an ID number in four steps, each returning false at once: format, province prefix, a
 * real birth date not in the future, then the weighted check character.
 */
package com.velvafen.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-character mainland resident ID number: province code, date of birth and the
 * final check character (ISO 7064 MOD 11-2).
 */
public class CheckIdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Check character for a weighted sum mod 11 of 0, 1, 2, ...
     */
    private static final String CHECK_CODES = "10X98765432";

    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    public static boolean validateCard(String card) {
        if (card == null || !card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // The commas around each code make the lookup match whole two-digit codes only.
        if (!PROVINCES.contains("," + card.substring(0, 2) + ",")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as 19990230 instead of rolling them over.
        format.setLenient(false);
        try {
            Date birthday = format.parse(card.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder picks the expected character, so a sum of 100 gives 100 % 11 = 1 and the
        // last character must be '0'; lower-case x is accepted.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }
}
