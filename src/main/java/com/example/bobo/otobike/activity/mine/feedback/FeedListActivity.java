/*
 * Hosts FeedListDelegate as its view delegate and reports its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.feedback;

import com.velvafen.framework.base.BaseActivity;

public class FeedListActivity extends BaseActivity<FeedListDelegate> {
    @Override
    protected Class<FeedListDelegate> getDelegateClass() {
        return FeedListDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
