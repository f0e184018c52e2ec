/*
 * Hosts the password-reset screen by giving the base activity ForgotPswDelegate as its view
 * delegate and the simple class name as page name.
 */
package com.example.bobo.otobike.activity.login;

import com.velvafen.framework.base.BaseActivity;

public class ForgotPswActivity extends BaseActivity<ForgotPswDelegate> {

    @Override
    protected Class<ForgotPswDelegate> getDelegateClass() {
        return ForgotPswDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

}
