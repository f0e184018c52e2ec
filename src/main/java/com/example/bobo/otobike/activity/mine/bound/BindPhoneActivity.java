/*
 * Activity for the 绑定手机号 page, naming BindPhoneDelegate as its delegate and its simple class name
 * as the page name.
 */
package com.example.bobo.otobike.activity.mine.bound;

import com.velvafen.framework.base.BaseActivity;

/**
 * 绑定手机号
 */
public class BindPhoneActivity  extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return BindPhoneDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
