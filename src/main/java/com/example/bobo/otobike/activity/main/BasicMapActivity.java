/*
 * Ties the map screen to BasicMapDelegate through getDelegateClass, and gives its simple class
 * name, "BasicMapActivity", as the page name.
 */
package com.example.bobo.otobike.activity.main;

import com.velvafen.framework.base.BaseActivity;

/**
 * 描述：地图页面
 */
public class BasicMapActivity extends BaseActivity<BasicMapDelegate> {

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected Class<BasicMapDelegate> getDelegateClass() {
        return BasicMapDelegate.class;
    }

}
