/*
 * Fills an item_red_packet row for each red packet with its formatted amount, its minimum-spend
 * condition and its validity range.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.utils.StringUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.RedPacketModel;

/**
 * 我的红包
 */
public class MyRedPacketAdapter extends MyBaseAdapter<RedPacketModel> {

    public MyRedPacketAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        RedPacketModel redPacket = getItem(pos);
        // The amount goes through String.valueOf and then StringUtils.formatMoney before the yuan
        // sign is prepended.
        setTextView(convertView, R.id.amount, "￥" + StringUtils.formatMoney(String.valueOf(redPacket.amount), true));
        // For example, a startPrice of 10 shows 满10元可用.
        setTextView(convertView, R.id.start_price, "满" + redPacket.startPrice + "元可用");
        // Start and end strings are joined by " - "; a null side prints as "null".
        setTextView(convertView, R.id.date, redPacket.startDateStr + " - " + redPacket.endDateStr);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_red_packet;
    }
}
