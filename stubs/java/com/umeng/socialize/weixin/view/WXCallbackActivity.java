// Stand-in for Umeng's com.umeng.socialize.weixin.view.WXCallbackActivity, the WeChat sign-in return screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
