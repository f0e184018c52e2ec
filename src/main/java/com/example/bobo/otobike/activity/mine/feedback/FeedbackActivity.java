/*
 * Hosts FeedbackDelegate as its view delegate and reports its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.feedback;

import com.velvafen.framework.base.BaseActivity;

public class FeedbackActivity extends BaseActivity<FeedbackDelegate> {
    @Override
    protected Class<FeedbackDelegate> getDelegateClass() {
        return FeedbackDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
