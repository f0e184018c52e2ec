/*
 * Deposit screen host: hands the base activity MyCreditruleDelegate as its delegate and uses this
 * class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.base.BaseActivity;

public class MycreditruleActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return MyCreditruleDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
