/*
 * Hosts the appeal confirmation page by giving the base activity SubmitFinishDelegate and its
 * simple class name as page name.
 */
package com.example.bobo.otobike.activity.mine.myreport.appeal;

import com.velvafen.framework.base.BaseActivity;

public class SubmitFinishActivity extends BaseActivity<SubmitFinishDelegate> {
    @Override
    protected Class<SubmitFinishDelegate> getDelegateClass() {
        return SubmitFinishDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
