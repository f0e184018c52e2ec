/*
 * Hosts the real-name verification screen, passing its view and logic to RealNameActivityDelegate
 * and using the class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.realname;

import com.velvafen.framework.base.BaseActivity;

public class RealNameActivity extends BaseActivity<RealNameActivityDelegate> {
    @Override
    protected Class<RealNameActivityDelegate> getDelegateClass() {
        return RealNameActivityDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
