package com.example.bobo.otobike.config;

/**
 * Keys of the outside platforms. WX_APP_KEY is also the appid of the server's pay orders.
 */
public class Setting {
    public static final String WX_APP_KEY = "wx00000000000000";
    public static final String WX_APP_SECRET = "wx_app_secret";
    public static final String WEIBO_APP_KEY = "weibo_app_key";
    public static final String WEIBO_APP_SECRET = "weibo_app_secret";
    public static final String WEIBO_REDIRECT_URL = "http://weibo.example/callback";
    public static final String QQ_ID = "qq_id";
    public static final String QQ_APP_KEY = "qq_app_key";
}
