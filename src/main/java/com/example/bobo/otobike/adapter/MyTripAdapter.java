/*
 * Fills an item_trip row for each route with its begin time and address and its end time and
 * address, all taken from the model's prebuilt strings.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.MyRouteModel;

/**
 * 我的行程
 */
public class MyTripAdapter extends MyBaseAdapter<MyRouteModel> {

    public MyTripAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        MyRouteModel route = getItem(pos);
        // The times are shown exactly as the model formats them; no date handling happens here.
        setTextView(convertView, R.id.begin_time, route.beginTimeString);
        setTextView(convertView, R.id.begin_address, route.beginAddress);
        setTextView(convertView, R.id.end_time, route.endTimeString);
        setTextView(convertView, R.id.end_address, route.endAddress);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_trip;
    }
}
