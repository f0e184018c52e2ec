package com.velvafen.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time as FORMAT_LONG text.
     */
    public static String formatNow() {
        return formatDateFORMAT_LONG(System.currentTimeMillis());
    }

    /**
     * A time in milliseconds as FORMAT_LONG text, e.g. "2017-04-07 10:41:19".
     */
    public static String formatDateFORMAT_LONG(long millis) {
        return new SimpleDateFormat(FORMAT_LONG).format(new Date(millis));
    }
}
