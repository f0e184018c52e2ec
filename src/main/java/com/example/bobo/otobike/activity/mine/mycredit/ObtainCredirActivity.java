/*
 * Credit points screen: hands the base activity ObtaionCreditDelegate as its delegate class and
 * uses this class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.base.BaseActivity;

/**
 * 信用积分
 */
public class ObtainCredirActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return ObtaionCreditDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
