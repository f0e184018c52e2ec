/*
 * Hosts the trade-password confirmation step, naming CheckPasswordDelegate as its view delegate
 * and its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import com.velvafen.framework.base.BaseActivity;

public class CheckPasswordActivity extends BaseActivity<CheckPasswordDelegate> {


    @Override
    protected Class<CheckPasswordDelegate> getDelegateClass() {
        return CheckPasswordDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
