/*
 * Menu adapter for the mine screen that binds only each SettingModel's title to the item_name view
 * of the shared item_general row.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.SettingModel;

/**
 * Menu rows of the mine screen; each row shows its title.
 */
public class SettingAdapter extends MyBaseAdapter<SettingModel> {

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // desc is ignored here, unlike PersonalSettingAdapter, which shows it.
        setTextView(convertView, R.id.item_name, getItem(pos).title);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_general;
    }
}
