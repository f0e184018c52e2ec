package com.velvafen.framework.widget.pickerview;

/**
 * Date picking; the wheels themselves are in lib.WheelTime.
 */
public class TimePopupWindow {

    /**
     * Which wheels a date picker shows.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }
}
