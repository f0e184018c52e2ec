/*
 * Deposit history screen: hands the base activity CreditPayDelegate as its delegate and uses this
 * class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.base.BaseActivity;

/**
 * 我的押金
 */
public class CreditPayActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return CreditPayDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
