/*
 * Activity shell that hands its UI to LoadingDelegate and reports its simple class name as the
 * page name.
 */
package com.example.bobo.otobike.activity;

import com.velvafen.framework.base.BaseActivity;

public class LoadingActivity extends BaseActivity<LoadingDelegate> {
    @Override
    protected Class<LoadingDelegate> getDelegateClass() {
        return LoadingDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
