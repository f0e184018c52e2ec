/*
 * Hosts the version message page by naming VersionMessageDelegate as its delegate and giving its
 * simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.version;

import com.velvafen.framework.base.BaseActivity;

/**
 *  版本信息
 */

public class VersionMessageActivity extends BaseActivity{

    @Override
    protected Class getDelegateClass() {
        return VersionMessageDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
