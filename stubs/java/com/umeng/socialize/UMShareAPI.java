// Stand-in for Umeng's com.umeng.socialize.UMShareAPI, a sign-in service: authorization and profile complete only
// for the account that the system property "umeng.account.<WEIXIN|QQ|SINA>" gives (its value is the platform
// user id); with no such setting the user is taken to have backed out (onCancel). Callbacks run on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The activity is ignored and no platform app opens; Umeng hands off to the WeChat, QQ or
     * Weibo client and reports back through onActivityResult.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = System.getProperty("umeng.account." + platform.name());
        Map<String, String> data = null;
        if (uid != null) {
            data = new HashMap<>();
            data.put("openid", uid);
            data.put("access_token", UUID.randomUUID().toString());
            data.put("refresh_token", UUID.randomUUID().toString());
        }
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = System.getProperty("umeng.account." + platform.name());
        Map<String, String> data = null;
        if (uid != null) {
            String name = platform.name().toLowerCase() + "_" + uid;
            String avatar = "http://avatar.example/" + platform.name().toLowerCase() + "/" + uid + ".png";
            data = new HashMap<>();
            data.put("openid", uid);
            data.put("screen_name", name);
            data.put("profile_image_url", avatar);
            if (platform == SHARE_MEDIA.SINA) {
                try {
                    data.put("result", new JSONObject().put("idstr", uid).put("screen_name", name)
                            .put("profile_image_url", avatar).put("weiboToken", UUID.randomUUID().toString()).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, data, listener);
    }

    // the stand-in opens no platform screen, so there is no result to take back
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only onStart, then onComplete or onCancel, ever run here; Umeng also reports failures
     * through onError.
     */
    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
