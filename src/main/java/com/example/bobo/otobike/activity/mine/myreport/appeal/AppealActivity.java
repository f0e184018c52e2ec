/*
 * Hosts the appeal screen by giving the base activity AppealDelegate as its view delegate and its
 * simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.myreport.appeal;

import com.velvafen.framework.base.BaseActivity;

public class AppealActivity extends BaseActivity<AppealDelegate> {
    @Override
    protected Class<AppealDelegate> getDelegateClass() {
        return AppealDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
