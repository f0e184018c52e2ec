/*
 * Fetches one article's HTML from the server and renders it in a WebView. request sends
 * webGetArticleDetail.json with the article ID, and updateViewDelegate loads the reply's
 * contentText. The ID and the title come from two protected hooks, so a subclass can fix them
 * without any intent extras.
 */
package com.example.bobo.otobike.activity;

import android.view.View;
import android.webkit.WebView;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;

/**
 * One article in a WebView: the article the extra articleID names, titled by the extra subTitle.
 */
public class ArticleDelegate extends MasterViewDelegate {

    private WebView webview;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_aboutus;
    }

    /**
     * Read on each request, not cached. It is null when the intent carries no such extra, and that
     * null is what gets added as the articleID parameter.
     */
    protected String getArticleID() {
        return getActivity().getIntent().getStringExtra("articleID");
    }

    protected String getArticleTitle() {
        return getActivity().getIntent().getStringExtra("subTitle");
    }

    @Override
    public void initWidget() {
        webview = bindView(R.id.webview);
    }

    @Override
    protected void initActionBar() {
        setTitle(getArticleTitle());
        setBackAction();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void request() {
        RequestHelper helper = JsRequestHelper.create("webGetArticleDetail.json", null)
                .addParam("articleID", getArticleID());
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper data) {
        // Checking the action ignores replies to any other request routed through this delegate.
        if (data.isOk() && data.equalsAction("webGetArticleDetail.json")) {
            String html = data.getString("body.getArticleDetailDto.contentText");
            // When the reply lacks the field, nothing is loaded and the WebView keeps its previous
            // content.
            if (html != null) {
                // With a null base URL the page loads as about:blank, so relative links and images
                // in the HTML have no server origin to resolve against.
                webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }
        return true;
    }
}
