package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.MenuModel;

/**
 * Recharge amounts: title is the amount paid and name the bonus added on top. The select mark is
 * set by the caller on click.
 */
public class PriceListAdapter extends MyBaseAdapter<MenuModel> {

    public PriceListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        setTextView(convertView, R.id.amount, getItem(pos).title + "元");
        setTextView(convertView, R.id.bonus, "送" + getItem(pos).name + "元");
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_price;
    }
}
