/*
 * Fills item_my_report rows from CreditModel entries with the operation time and the score rule
 * name.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.CreditModel;

/**
 *  信用积分任务
 */

public class CreditAdapter extends MyBaseAdapter<CreditModel>{

    public CreditAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // Only time and content are set; the layout's status view, which CredieListAdapter fills,
        // is left as it is.
        CreditModel credit = getItem(pos);
        setTextView(convertView,R.id.time,credit.operateTimeString);
        setTextView(convertView,R.id.content,credit.creditScoreDefineName);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_my_report;
    }
}
