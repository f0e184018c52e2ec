/*
 * Credit-score consumption screen: hands the base activity CreditConsumeDelegate as its delegate
 * and uses this class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.base.BaseActivity;

/**
 * 信用分消耗
 */
public class CreditConsumeActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return CreditConsumeDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
