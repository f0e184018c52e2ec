/*
 * Hosts the news page by giving the base activity NewsDelegate and its simple class name as page
 * name.
 */
package com.example.bobo.otobike.activity.mine.news;

import com.velvafen.framework.base.BaseActivity;

public class NewsActivity extends BaseActivity<NewsDelegate> {
    @Override
    protected Class<NewsDelegate> getDelegateClass() {
        return NewsDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
