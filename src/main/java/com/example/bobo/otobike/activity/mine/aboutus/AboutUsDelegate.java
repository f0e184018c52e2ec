/*
 * Reuses ArticleDelegate's WebView loading for one fixed article by replacing the intent-based ID
 * and title with constants.
 */
package com.example.bobo.otobike.activity.mine.aboutus;

import com.example.bobo.otobike.activity.ArticleDelegate;

/**
 * 用户协议: the user agreement article.
 */
public class AboutUsDelegate extends ArticleDelegate {
    @Override
    protected String getArticleID() {
        return "user-agreement";
    }

    @Override
    protected String getArticleTitle() {
        return "用户协议";
    }
}
