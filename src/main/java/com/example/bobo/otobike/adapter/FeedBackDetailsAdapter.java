/*
 * Shows one feedback reply per row in item_feedback_details: who replied, when, and what was said,
 * each taken from the FeedbackDetailsModel at that position.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.FeedbackDetailsModel;

/**
 * 反馈详情
 */

public class FeedBackDetailsAdapter extends MyBaseAdapter<FeedbackDetailsModel> {
    public FeedBackDetailsAdapter(Context context) {
        super(context);

    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // The three fields are written as they come, with no formatting.
        setTextView(convertView, R.id.name, getItem(pos).replier);
        setTextView(convertView, R.id.time, getItem(pos).time);
        setTextView(convertView, R.id.content, getItem(pos).content);
    }
    @Override
    public int getViewLayout() {
        return R.layout.item_feedback_details;
    }
}
