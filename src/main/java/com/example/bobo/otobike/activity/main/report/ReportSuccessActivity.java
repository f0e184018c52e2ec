/*
 * Ties the report-success screen to ReportSuccessDelegate through getDelegateClass, and gives
 * "ReportSuccessActivity", its simple class name, as the page name.
 */
package com.example.bobo.otobike.activity.main.report;

import com.velvafen.framework.base.BaseActivity;

public class ReportSuccessActivity extends BaseActivity<ReportSuccessDelegate> {


    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected Class<ReportSuccessDelegate> getDelegateClass() {
        return ReportSuccessDelegate.class;
    }

}
