package com.velvafen.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobile(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * One or more digits only.
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * The amount with two decimals, e.g. "5" gives "5.00"; text that is not a number gives "0.00".
     */
    public static String formatMoney(String money) {
        return formatMoney(money, false);
    }

    /**
     * @param abs true drops the sign, e.g. "-5" gives "5.00"
     */
    public static String formatMoney(String money, boolean abs) {
        BigDecimal value;
        try {
            value = new BigDecimal(String.valueOf(money).trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        if (abs) {
            value = value.abs();
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
