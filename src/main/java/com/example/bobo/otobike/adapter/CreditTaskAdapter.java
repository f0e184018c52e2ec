/*
 * Shows credit tasks as single-line rows, putting each CreditTaskModel's name into item_name of an
 * item_general row. A click listener can be handed in through setOnClickListener and is kept in
 * mOnClickListener.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.CreditTaskModel;

/**
 *  信用积分任务
 */

public class CreditTaskAdapter extends MyBaseAdapter<CreditTaskModel>{

    private View.OnClickListener mOnClickListener;

    public CreditTaskAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener l){
        mOnClickListener = l;

    }
    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        setTextView(convertView, R.id.item_name, getItem(pos).name);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_general;
    }
}
