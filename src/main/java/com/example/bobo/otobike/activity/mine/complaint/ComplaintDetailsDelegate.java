/*
 * Supplies only the activity_report_details layout; widget setup, action bar setup and the data
 * request are all empty, so the screen shows the layout as inflated.
 */
package com.example.bobo.otobike.activity.mine.complaint;

import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;

public class ComplaintDetailsDelegate extends MasterViewDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
    }

    @Override
    public void request() {

    }
}
