/*
 * Activity shell that hosts CreditDelegate and reports its own simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycreditscore;

import com.velvafen.framework.base.BaseActivity;

public class CreditActivity extends BaseActivity<CreditDelegate> {
    @Override
    protected Class<CreditDelegate> getDelegateClass() {
        return CreditDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
