/*
 * Change-login-password screen: gives the base activity ModifyPswDelegate as its delegate and
 * reports this class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.modifypassword;

import com.velvafen.framework.base.BaseActivity;

/**
 * 修改登录密码
 */
public class ModifyPswActivity extends BaseActivity<ModifyPswDelegate> {
    @Override
    protected Class<ModifyPswDelegate> getDelegateClass() {
        return ModifyPswDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
