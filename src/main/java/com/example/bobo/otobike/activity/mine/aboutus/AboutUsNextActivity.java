/*
 * Hosts AboutUsNextDelegate, which builds and drives the about-us detail screen. The page name is
 * the simple class name, AboutUsNextActivity.
 */
package com.example.bobo.otobike.activity.mine.aboutus;

import com.velvafen.framework.base.BaseActivity;

/**
 * 关于我们第二个部分
 */
public class AboutUsNextActivity extends BaseActivity {

    @Override
    protected Class getDelegateClass() {
        return AboutUsNextDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
