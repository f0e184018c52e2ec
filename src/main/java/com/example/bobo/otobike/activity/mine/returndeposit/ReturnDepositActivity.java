/*
 * Binds the deposit refund screen to ReturnDepositDelegate, which holds its layout and behaviour,
 * and names the page after this class.
 */
package com.example.bobo.otobike.activity.mine.returndeposit;

import com.velvafen.framework.base.BaseActivity;

public class ReturnDepositActivity extends BaseActivity<ReturnDepositDelegate> {
    @Override
    protected Class<ReturnDepositDelegate> getDelegateClass() {
        return ReturnDepositDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
