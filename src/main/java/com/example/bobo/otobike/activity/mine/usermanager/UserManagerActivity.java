/*
 * Screen whose view logic comes from UserManagerDelegate; the page name is the simple class name.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import com.velvafen.framework.base.BaseActivity;

public class UserManagerActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return UserManagerDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
