/*
 * Binds each AreaInfo's name into the shared item_general row, one row per area of the level
 * currently listed.
 */
package com.example.bobo.otobike.address;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;

/**
 * Area names of one level in the address dialog.
 */
public class AreaAdapter extends MyBaseAdapter<AreaInfo> {

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // The id is not shown; it stays on the model for the caller to read through getItem.
        setTextView(convertView, R.id.item_name, getItem(pos).name);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_general;
    }
}
