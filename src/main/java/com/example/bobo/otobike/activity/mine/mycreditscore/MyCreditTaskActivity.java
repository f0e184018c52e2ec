/*
 * Activity shell that hosts MyCreditTaskDelegate and reports its own simple class name,
 * MyCreditTaskActivity, as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycreditscore;

import com.velvafen.framework.base.BaseActivity;

public class MyCreditTaskActivity extends BaseActivity <MyCreditTaskDelegate>{
    @Override
    protected Class<MyCreditTaskDelegate> getDelegateClass() {
        return MyCreditTaskDelegate.class;
    }
    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
