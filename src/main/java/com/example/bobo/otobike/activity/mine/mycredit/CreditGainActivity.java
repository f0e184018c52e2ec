/*
 * Credit gain screen: hands the base activity CreditGainDelegate as its delegate and uses this
 * class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.base.BaseActivity;

public class CreditGainActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return CreditGainDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
