/*
 * My credit score screen: hands the base activity CreditDetailDelegate as its delegate and uses
 * this class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.base.BaseActivity;

/**
 *我的信用分
 */
public class CreditDetailActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return CreditDetailDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
