/*
 * Activity for the 认证信息 page, typed to AuthenticationInformationDelegate, which it names as its
 * delegate, and reporting its own simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.authentication;

import com.velvafen.framework.base.BaseActivity;

/**
 * 认证信息
 */
public class AuthenticationInformationActivity extends BaseActivity<AuthenticationInformationDelegate> {
    @Override
    protected Class<AuthenticationInformationDelegate> getDelegateClass() {
        return AuthenticationInformationDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

}
