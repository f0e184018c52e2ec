/*
 * Hosts the account-safety page, naming AccountsafeDelegate as its delegate and its own simple
 * class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.accountsafe;

import com.velvafen.framework.base.BaseActivity;

public class AccountsafeActivity extends BaseActivity {

    @Override
    protected Class getDelegateClass() {
        return AccountsafeDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

}
