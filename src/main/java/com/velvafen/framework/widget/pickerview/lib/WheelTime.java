package com.velvafen.framework.widget.pickerview.lib;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.R;
import com.velvafen.framework.widget.pickerview.TimePopupWindow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Year, month and day wheels found in a view by the ids year, month and day. The day wheel
 * follows the length of the chosen month.
 */
public class WheelTime {

    /** Parses the text of getTime(). */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /** Screen height in pixels; setPicker sizes the wheel text from it. */
    public int screenheight;

    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;

    /**
     * @param type only YEAR_MONTH_DAY exists: the three wheels above
     */
    public WheelTime(View view, TimePopupWindow.Type type) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
    }

    /**
     * Shows the given date; month is zero-based as in Calendar.
     */
    public void setPicker(int year, int month, int day) {
        Context context = wv_year.getContext();
        int textSize = screenheight / 100 * 3;

        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setLabel(context.getString(R.string.fw_year));
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel(context.getString(R.string.fw_month));
        wv_month.setCurrentItem(month);

        wv_day.setAdapter(new NumericWheelAdapter(1, daysOfMonth()));
        wv_day.setCyclic(true);
        wv_day.setLabel(context.getString(R.string.fw_day));
        wv_day.setCurrentItem(day - 1);

        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int days = daysOfMonth();
                wv_day.setAdapter(new NumericWheelAdapter(1, days));
                if (wv_day.getCurrentItem() > days - 1) {
                    wv_day.setCurrentItem(days - 1);
                }
            }
        };
        wv_year.addChangingListener(monthChanged);
        wv_month.addChangingListener(monthChanged);

        wv_year.setTextSize(textSize);
        wv_month.setTextSize(textSize);
        wv_day.setTextSize(textSize);
    }

    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The chosen date as year-month-day, e.g. "1990-3-7".
     */
    public String getTime() {
        return (wv_year.getCurrentItem() + START_YEAR) + "-" + (wv_month.getCurrentItem() + 1) + "-"
                + (wv_day.getCurrentItem() + 1);
    }
}
