/*
 * Hosts the version page by naming VersionDelegate as its delegate class and giving its own simple
 * class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.version;

import com.velvafen.framework.base.BaseActivity;

/**
 *  功能介绍、版本信息
 */

public class VersionActivity extends BaseActivity{

    @Override
    protected Class getDelegateClass() {
        return VersionDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
