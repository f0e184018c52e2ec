/*
 * Hosts the wallet page by naming WalletDelegate as its delegate and giving its simple class name
 * as the page name.
 */
package com.example.bobo.otobike.activity.mine.wallet;

import com.velvafen.framework.base.BaseActivity;

/**
 *  我的钱包
 */

public class WalletActivity extends BaseActivity{

    @Override
    protected Class getDelegateClass() {
        return WalletDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
