/*
 * Hosts the help article list through HelpDelegate and reports its simple class name,
 * HelpActivity, as the page name.
 */
package com.example.bobo.otobike.activity.mine.help;

import com.velvafen.framework.base.BaseActivity;

public class HelpActivity extends BaseActivity<HelpDelegate> {


    @Override
    protected Class<HelpDelegate> getDelegateClass() {
        return HelpDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
