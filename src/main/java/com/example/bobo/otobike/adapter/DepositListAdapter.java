/*
 * Lists deposit payments in item_feedbacklist rows, reusing that layout's time and content views.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.utils.TimeUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.DepositModel;

/**
 *   押金列表
 */

public class DepositListAdapter extends MyBaseAdapter<DepositModel>{

    public DepositListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        DepositModel depositModel = getItem(pos);
        // The payment date is formatted by TimeUtils.formatDateFORMAT_LONG, and the amount is
        // shown as plain String.valueOf text with no currency sign.
        setTextView(convertView,R.id.tv_time, TimeUtils.formatDateFORMAT_LONG(depositModel.paymentDate));
        setTextView(convertView,R.id.tv_content, String.valueOf(depositModel.paymentAmount));
    }
    @Override
    public int getViewLayout() {
        return R.layout.item_feedbacklist;
    }
}
