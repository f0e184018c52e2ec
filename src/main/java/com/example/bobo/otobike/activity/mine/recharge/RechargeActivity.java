/*
 * Binds the recharge screen to RechargeDelegate, which holds its layout and behaviour, and names
 * the page after this class.
 */
package com.example.bobo.otobike.activity.mine.recharge;

import com.velvafen.framework.base.BaseActivity;

public class RechargeActivity extends BaseActivity<RechargeDelegate> {
    @Override
    protected Class<RechargeDelegate> getDelegateClass() {
        return RechargeDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
