/*
 * View delegate for the account-safety page: getRootLayoutId returns 0 and the widget, request and
 * action-bar overrides all have empty bodies.
 */
package com.example.bobo.otobike.activity.mine.accountsafe;

import com.example.bobo.otobike.MasterViewDelegate;

public class AccountsafeDelegate  extends MasterViewDelegate{


    @Override
    public int getRootLayoutId() {
        return 0;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void request() {

    }

    @Override
    protected void initActionBar() {

    }
}
