/*
 * Fills item_my_balance_list rows from BalanceModel entries with time, operation type and amount;
 * MyExpenditureDelegate uses it for its expense list.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.utils.StringUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.BalanceModel;

public class MyBalanceListAdapter extends MyBaseAdapter<BalanceModel>{


    public MyBalanceListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        setTextView(convertView, R.id.tv_time,getItem(pos).operateTimeSting);
        setTextView(convertView, R.id.tv_content,getItem(pos).operateType);
        // The amount is turned into a string, formatted by StringUtils.formatMoney with its flag
        // set to true, and put after a yuan sign.
        setTextView(convertView, R.id.amount,"￥" + StringUtils.formatMoney(String.valueOf(getItem(pos).amount) , true));
    }
    @Override
    public int getViewLayout() {
        return R.layout.item_my_balance_list;
    }
}
