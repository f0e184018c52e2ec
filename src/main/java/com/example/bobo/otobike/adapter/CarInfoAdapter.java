/*
 * Shows label and content pairs from two-element string arrays in item_car_info rows, the first
 * entry in tt and the second in content.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;

public class CarInfoAdapter extends MyBaseAdapter<String[]> {

    private View.OnClickListener mOnClickListener;



    public CarInfoAdapter(Context context) {
        super(context);

    }
    public void setOnClickListener(View.OnClickListener l){
        mOnClickListener = l;

    }
    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // Each array needs at least two entries, or reading index 1 throws.
        String[] strings = getItem(pos);
        setTextView(convertView, R.id.tt, strings[0]);
        setTextView(convertView, R.id.content,strings[1]);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_car_info;
    }
}
