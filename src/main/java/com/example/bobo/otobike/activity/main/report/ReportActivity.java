/*
 * Ties the report screen to ReportDelegate through getDelegateClass, and gives "ReportActivity",
 * its simple class name, as the page name.
 */
package com.example.bobo.otobike.activity.main.report;

import com.velvafen.framework.base.BaseActivity;

public class ReportActivity extends BaseActivity<ReportDelegate> {


    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected Class<ReportDelegate> getDelegateClass() {
        return ReportDelegate.class;
    }

}
