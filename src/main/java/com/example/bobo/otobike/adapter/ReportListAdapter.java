/*
 * Fills an item_my_report row for each report with its time, its content and a two-way status
 * label derived from processStatus.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.ReportModel;

/**
 * 举报列表
 */

public class ReportListAdapter extends MyBaseAdapter<ReportModel> {

    public ReportListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        ReportModel reportModel = getItem(pos);
        // againstTimeString and contentText are shown exactly as parsed.
        setTextView(convertView, R.id.time, reportModel.againstTimeString);
        setTextView(convertView, R.id.content, reportModel.contentText);
        // processStatus 3 is verified, as on the report details screen; any other value is still
        // under review.
        setTextView(convertView, R.id.status, reportModel.processStatus == 3 ? "已核实" : "正在审核");
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_my_report;
    }
}
