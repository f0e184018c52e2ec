/*
 * Hosts the tabbed authorization screen, naming TestDelegate as its view delegate and its simple
 * class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.test;

import com.velvafen.framework.base.BaseActivity;

public class TestActivity extends BaseActivity<TestDelegate> {


    @Override
    protected Class<TestDelegate> getDelegateClass() {
        return TestDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
