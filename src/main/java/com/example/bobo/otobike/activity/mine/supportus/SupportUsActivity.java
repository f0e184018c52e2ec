/*
 * Hosts the feedback screen, naming SupportUsDelegate as its view delegate and its simple class
 * name as the page name.
 */
package com.example.bobo.otobike.activity.mine.supportus;

import com.velvafen.framework.base.BaseActivity;

public class SupportUsActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return SupportUsDelegate.class;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
