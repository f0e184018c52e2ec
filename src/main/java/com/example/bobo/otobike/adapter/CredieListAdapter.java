/*
 * Fills item_my_report rows with credit score history: the time, the score rule name and a status
 * text.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.utils.StringUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.CreditModel;

/**
 * 信用分明细
 */

public class CredieListAdapter extends MyBaseAdapter {

    public CredieListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // The adapter has no type parameter, so each item is cast to CreditModel and any other
        // item type fails here.
        CreditModel credit = (CreditModel) getItem(pos);

        setTextView(convertView,R.id.time,credit.operateTimeString);
        setTextView(convertView,R.id.content,credit.creditScoreDefineName);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.status);
        // An empty description shows "0"; the status is written in both branches so a recycled row
        // never keeps an old value.
        if (StringUtils.isEmpty(credit.description)){
            tvStatus.setText("0");
        }else {
            setTextView(convertView,R.id.status,credit.description);
        }
    }
    @Override
    public int getViewLayout() {
        return R.layout.item_my_report;
    }
}
