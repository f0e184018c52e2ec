/*
 * Hosts the trade-password change screen, naming ModifyPayPassWordDelegate as its view delegate
 * and its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import com.velvafen.framework.base.BaseActivity;

public class ModifyPayPassWordActivity extends BaseActivity<ModifyPayPassWordDelegate> {

    @Override
    protected Class<ModifyPayPassWordDelegate> getDelegateClass() {
        return ModifyPayPassWordDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
