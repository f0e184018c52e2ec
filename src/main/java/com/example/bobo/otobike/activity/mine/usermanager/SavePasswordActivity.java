/*
 * Screen hosting SavePasswordDelegate, which collects the six-digit trade password; the page name
 * is the simple class name.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import com.velvafen.framework.base.BaseActivity;

public class SavePasswordActivity extends BaseActivity<SavePasswordDelegate> {
    @Override
    protected Class<SavePasswordDelegate> getDelegateClass() {
        return SavePasswordDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
