/*
 * Hosts the authentication steps screen by giving the base activity AuthenticationDelegate as its
 * view delegate and the class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.login;

import com.velvafen.framework.base.BaseActivity;

public class AuthenticationActivity extends BaseActivity<AuthenticationDelegate> {

    @Override
    protected Class<AuthenticationDelegate> getDelegateClass() {
        return AuthenticationDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
