/*
 * Hosts the safety verification screen, naming SafetyVerificationDelegate as its view delegate and
 * its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import com.velvafen.framework.base.BaseActivity;

public class SafetyVerificationActivity extends BaseActivity<SafetyVerificationDelegate> {

    @Override
    protected Class<SafetyVerificationDelegate> getDelegateClass() {
        return SafetyVerificationDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
