/*
 * Fills an item_personal_setting row for each SettingModel with its title and its current value
 * (desc), one row per setting in list order.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.SettingModel;

/**
 * 会员信息: each row shows a title and its current value.
 */
public class PersonalSettingAdapter extends MyBaseAdapter<SettingModel> {

    public PersonalSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // getItem is called once per field; both calls return the same model for this pos.
        setTextView(convertView, R.id.title, getItem(pos).title);
        setTextView(convertView, R.id.desc, getItem(pos).desc);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_personal_setting;
    }
}
