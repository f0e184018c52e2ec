/*
 * Lists feedback entries in item_feedbacklist rows with their time and content as stored in each
 * FeedbackModel; DepositListAdapter uses the same layout.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.FeedbackModel;

public class FeedBackListAdapter extends MyBaseAdapter<FeedbackModel>{
    public FeedBackListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        setTextView(convertView, R.id.tv_time, getItem(pos).time);
        setTextView(convertView, R.id.tv_content, getItem(pos).content);
    }
    @Override
    public int getViewLayout() {
        return R.layout.item_feedbacklist;
    }
}
