/*
 * Shows one of three server-held articles in a WebView, picked by the integer "Type" extra of the
 * launching intent. initWidget reads the type and prepares the WebView, initActionBar turns the
 * type into a title, and request asks webGetArticleDetail.json for the matching article.
 * updateViewDelegate then loads the returned HTML, so the page stays blank until a successful
 * reply with content arrives.
 */
package com.example.bobo.otobike.activity.mine.version;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;

/**
 * 功能介绍、版本信息
 */
public class VersionDelegate extends MasterViewDelegate {

    private WebView webview;
    private RequestHelper helper;
    /**
     * Holds 1, 2 or 3 from the intent; any other value gives no title and sends no request.
     */
    private int type;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {
        Bundle bundle = getActivity().getIntent().getExtras();
        // The intent must carry extras, since getInt is called on the bundle directly;
        // initActionBar and request both switch on this value.
        type =  bundle.getInt("Type");
        initWebView();
    }

    @Override
    protected void initActionBar() {
       // 1 gives the feature introduction title, 2 the version info title and 3 the deposit rules
       // title; the back action is added whatever the type.
       switch (type){
           case 1:
               setTitle("功能介绍");
               break;
           case 2:
               setTitle("版本信息");
               break;
           case 3:
               setTitle("押金规则");
               break;
       }

        setBackAction();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        webview = bindView(R.id.webview);
        webview.setInitialScale(28);
        //html缩放适应
        WebSettings settings = webview.getSettings();
        // A wide viewport with overview mode lays the page out at full width and starts it zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        // 设置Web视图 支持javascript
        settings.setJavaScriptEnabled(true); // 设置js可用
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setSupportZoom(true);  // 支持缩放
        settings.setBuiltInZoomControls(true);  // 设置内置的缩放控件.若为false，则该WebView不可缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        // 设置缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true); // 开启DOMstorage缓存
        settings.setDatabaseEnabled(true); // 开启database缓存
        // 证书错误时拒绝加载
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    public void request() {
        // Each case sends the same action with its own article ID and a loading message.
        switch (type){
            case 1:         //功能介绍
                helper = JsRequestHelper.create("webGetArticleDetail.json", null)
                        .addParam("articleID","8a2f462a5adaa37d015adb3c79dc1040");
                helper.loading = "加载中...";
                mOwnerAction.makeHttpRequest(helper);
                break;
            case 2:         //版本信息
                helper = JsRequestHelper.create("webGetArticleDetail.json", null)
                        .addParam("articleID","8a2f462a5adaa37d015adb3e88da1051");
                helper.loading = "加载中...";
                mOwnerAction.makeHttpRequest(helper);
                break;
            case 3:         //押金规则
                helper = JsRequestHelper.create("webGetArticleDetail.json", null)
                        .addParam("articleID","8a2f462a5a68aae5015a693c1c320212");
                helper.loading = "加载中...";
                mOwnerAction.makeHttpRequest(helper);
                break;
        }
    }

    @Override
    public boolean updateViewDelegate(RequestHelper data) {
        // Only a successful reply to the article action is used; the HTML is read from
        // body.getArticleDetailDto.contentText and nothing is loaded when it is absent.
        if (data.isOk() && data.equalsAction("webGetArticleDetail.json")){
            String html = data.getString("body.getArticleDetailDto.contentText");
            if (html != null)
            webview.loadDataWithBaseURL(null,html, "text/html",  "utf-8", null);
        }
        return true;
    }
}
