/*
 * Hosts the wallet page by giving the base activity MyWalletDelegate and its simple class name as
 * page name.
 */
package com.example.bobo.otobike.activity.mine.mywallet;

import com.velvafen.framework.base.BaseActivity;

public class MyWalletActivity extends BaseActivity<MyWalletDelegate> {
    @Override
    protected Class<MyWalletDelegate> getDelegateClass() {
        return MyWalletDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
