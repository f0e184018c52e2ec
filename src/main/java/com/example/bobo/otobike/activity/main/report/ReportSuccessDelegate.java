/*
 * Shows the page opened after a report is accepted. initWidget reads the report id from the
 * launching intent, and widgetClick either opens that report's details or returns to the map.
 * Nothing is requested from the server here.
 */
package com.example.bobo.otobike.activity.main.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.activity.mine.myreport.ReportDetailsActivity;

public class ReportSuccessDelegate extends MasterViewDelegate {
    @BindView(click = true, id = R.id.check_the_details)
    TextView check_the_details;
    @BindView(click = true, id = R.id.go_on_use_bike)
    TextView go_on_use_bike;

    private String againstID;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_report_success;
    }

    @Override
    public void request() {

    }

    @Override
    public void initWidget() {
        // Expects launch extras holding "againstID", which ReportDelegate puts there when the
        // report is accepted.
        againstID = getActivity().getIntent().getExtras().getString("againstID");//举报ID
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.check_the_details: {
                Bundle bundle = new Bundle();
                // The details page gets the id under a different key, "AGAINST_ID", together with
                // type 2; this page then finishes, while the map button below leaves it open.
                bundle.putString("AGAINST_ID", againstID);
                bundle.putInt("type", 2);
                SystemUtils.jumpActivity(getContext(), ReportDetailsActivity.class, bundle);
                getActivity().finish();
            }
            break;
            case R.id.go_on_use_bike:
                SystemUtils.jumpActivity(getContext(), BasicMapActivity.class);
                break;
        }
    }

    @Override
    protected void initActionBar() {
        setTitle("举报成功");
        setBackAction();
    }

}
