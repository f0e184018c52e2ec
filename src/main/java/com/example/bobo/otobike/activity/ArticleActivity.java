/*
 * Activity shell that hands its UI to ArticleDelegate and reports its simple class name as the
 * page name.
 */
package com.example.bobo.otobike.activity;

import com.velvafen.framework.base.BaseActivity;

public class ArticleActivity extends BaseActivity<ArticleDelegate> {
    @Override
    protected Class<ArticleDelegate> getDelegateClass() {
        return ArticleDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
