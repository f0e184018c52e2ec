/*
 * Screen backed by ReportDetailsDelegate; it reports its own simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.myreport;

import com.velvafen.framework.base.BaseActivity;

public class ReportDetailsActivity extends BaseActivity<ReportDetailsDelegate> {
    @Override
    protected Class<ReportDetailsDelegate> getDelegateClass() {
        return ReportDetailsDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
