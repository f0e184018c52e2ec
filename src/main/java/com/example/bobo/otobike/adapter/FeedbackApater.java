/*
 * Fills layout_item_feedback rows from FeedbackModel entries.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.FeedbackModel;

public class FeedbackApater extends MyBaseAdapter<FeedbackModel> {

    public FeedbackApater(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        // The content text goes into both item_name and item_desc, and the time into item_date.
        FeedbackModel item = getItem(pos);
        setTextView(convertView, R.id.item_name,item.content);
        setTextView(convertView, R.id.item_date, item.time);
        setTextView(convertView,R.id.item_desc,item.content);
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_feedback;
    }
}
