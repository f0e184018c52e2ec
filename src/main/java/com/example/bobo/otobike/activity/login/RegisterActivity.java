/*
 * Hosts the registration screen by naming RegisterDelegate as its view delegate and using its own
 * simple class name as the page name.
 */
package com.example.bobo.otobike.activity.login;

import com.velvafen.framework.base.BaseActivity;

public class RegisterActivity extends BaseActivity<RegisterDelegate> {

    @Override
    protected Class<RegisterDelegate> getDelegateClass() {
        return RegisterDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
