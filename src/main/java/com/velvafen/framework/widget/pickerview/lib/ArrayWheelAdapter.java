/*
 * Serves the strings of a list to a WheelView, by index and in list order.
 */
package com.velvafen.framework.widget.pickerview.lib;

import java.util.List;

/**
 * The strings of a list, in order.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    /**
     * The list passed in is stored as is, not copied.
     */
    private final List<String> mItems;

    public ArrayWheelAdapter(List<String> items) {
        mItems = items;
    }

    @Override
    public String getItem(int index) {
        return mItems.get(index);
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public int getMaximumLength() {
        // The widest item in characters sets the wheel's measured width; an empty list gives 0.
        int length = 0;
        for (String item : mItems) {
            length = Math.max(length, item.length());
        }
        return length;
    }
}
