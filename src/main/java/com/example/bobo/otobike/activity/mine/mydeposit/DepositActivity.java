/*
 * Screen whose layout and behaviour come from DepositDelegate; the page name it reports is its own
 * simple class name.
 */
package com.example.bobo.otobike.activity.mine.mydeposit;

import com.velvafen.framework.base.BaseActivity;

public class DepositActivity extends BaseActivity<DepositDelegate> {
    @Override
    protected Class<DepositDelegate> getDelegateClass() {
        return DepositDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
