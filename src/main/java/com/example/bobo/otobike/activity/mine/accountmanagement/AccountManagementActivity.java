/*
 * Account management screen that hands its layout and logic to AccountManagmentDelegate. It
 * reports its simple class name, AccountManagementActivity, as the page name.
 */
package com.example.bobo.otobike.activity.mine.accountmanagement;

import com.velvafen.framework.base.BaseActivity;

/**
 * 账户管理模块
 */
public class AccountManagementActivity extends BaseActivity<AccountManagmentDelegate>{
    @Override
    protected Class<AccountManagmentDelegate> getDelegateClass() {
        return AccountManagmentDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
