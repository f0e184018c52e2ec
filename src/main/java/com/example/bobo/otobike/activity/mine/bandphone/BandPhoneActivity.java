/*
 * Activity for the 绑定手机号 page, typed to BandPhoneDelegate, which it names as its delegate, and
 * reporting its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.bandphone;

import com.velvafen.framework.base.BaseActivity;

/**
 * 绑定手机号
 */
public class BandPhoneActivity extends BaseActivity<BandPhoneDelegate> {

    @Override
    protected Class<BandPhoneDelegate> getDelegateClass() {
        return BandPhoneDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }


}
