/*
 * Binds each gift card to an item_gift_card row: its defined name, printed code, total bonus after
 * the yuan sign, and its time text. getViewLayout names the row and updateView fills it.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.GiftCardModel;

/**
 * 我的礼品卡
 */
public class MyGiftCardtAdapter extends MyBaseAdapter<GiftCardModel> {

    public MyGiftCardtAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        GiftCardModel card = getItem(pos);
        setTextView(convertView, R.id.name, card.presentDefineName);
        setTextView(convertView, R.id.print_code, card.printCode);
        // bonusTotal is concatenated as is, with no money formatting, unlike the red packet
        // amount.
        setTextView(convertView, R.id.amount, "￥" + card.bonusTotal);
        setTextView(convertView, R.id.time, card.getTimeString);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_gift_card;
    }
}
