package com.example.bobo.otobike.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Umeng的回调界面
 */
public class WXEntryActivity  extends WXCallbackActivity {
}
