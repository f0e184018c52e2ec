package com.example.bobo.otobike.activity.mine.paydeposit;

import android.os.Bundle;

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

    /**
     * The delegate broadcasts msg_use_bike once the deposit is confirmed: back to the screen that
     * opened this one.
     */
    @Override
    protected void onReceiveMsg(String action, Bundle data) {
        super.onReceiveMsg(action, data);
        if ("msg_use_bike".equals(action)) {
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
