/*
 * Screen backed by MyReportDelegate; it reports its own simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.myreport;

import com.velvafen.framework.base.BaseActivity;

public class MyReportActivity extends BaseActivity<MyReportDelegate> {

    @Override
    protected Class<MyReportDelegate> getDelegateClass() {
        return MyReportDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
