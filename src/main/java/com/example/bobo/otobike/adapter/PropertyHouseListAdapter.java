/*
 * Fills an item_property_house row for each equipment room with its name, the property it belongs
 * to, and its locker and sensor codes.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.PropertyHouseModel;

/**
 * 设备房列表
 */
public class PropertyHouseListAdapter extends MyBaseAdapter<PropertyHouseModel> {

    public PropertyHouseListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        PropertyHouseModel house = getItem(pos);
        setTextView(convertView, R.id.name, house.name);
        setTextView(convertView, R.id.property_name, house.propertyName);
        // The codes are shown as raw strings; a null code prints as empty or as "null", depending
        // on setTextView.
        setTextView(convertView, R.id.locker_code, house.lockerCode);
        setTextView(convertView, R.id.sensor_code, house.sensorCode);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_property_house;
    }
}
