/*
 * Ties the report-failure screen to ReportFailDelegate through getDelegateClass, and gives
 * "ReportFailActivity", its simple class name, as the page name.
 */
package com.example.bobo.otobike.activity.main.report;

import com.velvafen.framework.base.BaseActivity;

public class ReportFailActivity extends BaseActivity<ReportFailDelegate> {


    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected Class<ReportFailDelegate> getDelegateClass() {
        return ReportFailDelegate.class;
    }

}
