/*
 * Screen whose layout and behaviour come from AboutUsDelegate via getDelegateClass. getPageName
 * reports the runtime class's simple name, here AboutUsActivity.
 */
package com.example.bobo.otobike.activity.mine.aboutus;

import com.velvafen.framework.base.BaseActivity;

/**
 * 关于我们模块
 */
public class AboutUsActivity extends BaseActivity<AboutUsDelegate> {
    @Override
    protected Class<AboutUsDelegate> getDelegateClass() {
        return AboutUsDelegate.class;
    }
    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
