/*
 * Serves the consecutive whole numbers from min to max as strings, working each one out from the
 * index instead of storing a list.
 */
package com.velvafen.framework.widget.pickerview.lib;

/**
 * The whole numbers from min to max.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int mMin;
    private final int mMax;

    public NumericWheelAdapter(int min, int max) {
        mMin = min;
        mMax = max;
    }

    @Override
    public String getItem(int index) {
        // Index 0 is min; for example, with min 1900, index 90 gives "1990".
        return String.valueOf(mMin + index);
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so 1 to 12 gives 12 items.
        return mMax - mMin + 1;
    }

    @Override
    public int getMaximumLength() {
        // Compares the digits of both ends, so a minus sign counts: -5 and 10 both have length 2.
        return Math.max(String.valueOf(mMin).length(), String.valueOf(mMax).length());
    }
}
