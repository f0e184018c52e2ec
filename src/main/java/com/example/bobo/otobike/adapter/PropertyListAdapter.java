/*
 * Fills an item_property row for each property with its name and its address, taken straight from
 * the PropertyModel fields.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.PropertyModel;

/**
 * 物业列表
 */
public class PropertyListAdapter extends MyBaseAdapter<PropertyModel> {

    public PropertyListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        setTextView(convertView, R.id.name, getItem(pos).name);
        // getItem is called again for the address; both calls return the same model for this pos.
        setTextView(convertView, R.id.address, getItem(pos).address);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_property;
    }
}
