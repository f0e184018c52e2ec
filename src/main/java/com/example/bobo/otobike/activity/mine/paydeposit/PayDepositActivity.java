package com.example.bobo.otobike.activity.mine.paydeposit;

import com.velvafen.framework.base.BaseActivity;
import com.example.bobo.otobike.fragment.PayDepositDelegate;

/**
 * 交付押金: the onboarding deposit step as a screen of its own.
 */
public class PayDepositActivity extends BaseActivity<PayDepositDelegate> {
    @Override
    protected Class<PayDepositDelegate> getDelegateClass() {
        return PayDepositDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
