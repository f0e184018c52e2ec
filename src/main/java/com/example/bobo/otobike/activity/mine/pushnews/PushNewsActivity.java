/*
 * Hosts the message screen, delegating its view and logic to PushNewsDelegate and using the
 * class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.pushnews;

import com.velvafen.framework.base.BaseActivity;

/**
 * 推送新闻
 */
public class PushNewsActivity extends BaseActivity<PushNewsDelegate> {
    @Override
    protected Class<PushNewsDelegate> getDelegateClass() {
        return PushNewsDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
