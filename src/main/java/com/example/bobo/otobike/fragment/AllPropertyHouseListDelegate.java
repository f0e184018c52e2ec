package com.example.bobo.otobike.fragment;

import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.propertyhouse.PropertyHouseListDelegate;

/**
 * Tab 设备房: all of the member's equipment rooms. Hosted by a fragment, the intent carries no
 * propertyID, so the list is not filtered by property.
 */
public class AllPropertyHouseListDelegate extends PropertyHouseListDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pull_list;
    }
}
