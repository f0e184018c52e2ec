/*
 * Hosts FeedBackDetailsDelegate as its view delegate and reports its simple class name as the page
 * name.
 */
package com.example.bobo.otobike.activity.mine.feedback;

import com.velvafen.framework.base.BaseActivity;

public class FeedBackDetailsActivity extends BaseActivity<FeedBackDetailsDelegate> {
    @Override
    protected Class<FeedBackDetailsDelegate> getDelegateClass() {
        return FeedBackDetailsDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
