/*
 * Screen hosting SetPayPasswordDelegate, where a trade password is typed twice and submitted; the
 * page name is the simple class name.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import com.velvafen.framework.base.BaseActivity;

public class SetPayPasswordActivity extends BaseActivity<SetPayPasswordDelegate>{
    @Override
    protected Class<SetPayPasswordDelegate> getDelegateClass() {
        return SetPayPasswordDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
