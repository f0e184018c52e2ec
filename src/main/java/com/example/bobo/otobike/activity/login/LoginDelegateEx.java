/*
 * Drives the login screen: it checks the typed name and password and posts them to login.json, or
 * runs a Umeng OAuth flow for one of three platforms and posts the platform profile to
 * thirdLogin.json. Both requests go through mOwnerAction, and their replies come back to
 * updateViewDelegate, which saves the user through UserManager, broadcasts msg_login and opens the
 * next screen before finishing this one. After a password login the user id is passed to
 * mHandlers, which sets it as the JPush alias, and mAliasCallback re-queues the same message when
 * the result code is 6002. The OAuth path is a chain of callbacks: thirdPartLogin starts
 * authorization, umAuthListener fetches the profile, and doThirdLogin builds the request.
 */
package com.example.bobo.otobike.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.PreferenceHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ViewUtils;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.activity.mine.aboutus.AboutUsActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDelegateEx extends MasterViewDelegate {
    /**
     * Log tag used only by mAliasCallback when an alias is set.
     */
    private String TAG = "LoginModel";
    @BindView(id = R.id.item_edittext_name)
    private EditText item_edittext_name;//用户名
    @BindView(id = R.id.item_edittext_psw)
    private EditText item_edittext_psw;//密码
    @BindView(click = true, id = R.id.tv_user)
    private TextView tv_user;//用户协议

    @BindView(click = true, id = R.id.item_forgot_psw)
    private TextView item_forgot_psw;//忘记密码
    @BindView(click = true, id = R.id.item_login)
    private TextView item_login;//登录


    //第三方登录
    @BindView(click = true, id = R.id.login_wechat)
    private ImageView login_wechat;
    @BindView(click = true, id = R.id.login_qq)
    private ImageView login_qq;
    @BindView(click = true, id = R.id.login_weibo)
    private ImageView login_weibo;
    /**
     * Assigned only in thirdPartLogin and read in onActivityResult, which forwards activity
     * results to it.
     */
    private UMShareAPI mShareAPI;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_login;
    }

    /*********************
     * 极光推送*********************************
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Alias setting runs from a message, so the first attempt after login and every delayed retry
     * go through this same case.
     */
    private final Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Code 0 only logs the alias; code 6002 queues the same alias again after 1000 * 60 = 60000
     * ms; every other code is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "极光推送别名设置：" + alias);
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandlers.sendMessageDelayed(mHandlers.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

    /*********************
     * 友盟*********************************
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // A finished authorization starts the profile fetch in getUserInfo and closes the progress
        // shown by thirdPartLogin; the thirdLogin.json request is sent later from getUserInfo's
        // own callback.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            getUserInfo(platform, getActivity());
            stopProgress();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failure and cancel only close the progress and show a toast, so no request is made.
            showToast("Authorize fail");
            stopProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("Authorize cancel");
            stopProgress();
        }
    };


    /**
     * The numbers passed to thirdPartLogin index its platforms array: 0 is WEIXIN, 1 is SINA and 2
     * is QQ, so the QQ button passes 2 and the weibo button passes 1.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.item_login: {
                login();
            }
            break;
            //点击忘记密码
            case R.id.item_forgot_psw: {
                SystemUtils.jumpActivity(getActivity(), ForgotPswActivity.class);
            }
            break;
            case R.id.login_wechat: {
                thirdPartLogin(0);
            }
            break;
            case R.id.login_qq: {
                thirdPartLogin(2);
            }
            break;
            case R.id.login_weibo: {
                thirdPartLogin(1);
            }
            break;
            case R.id.tv_user: {
                    SystemUtils.jumpActivity(getActivity(),AboutUsActivity.class,null);
            }
            break;
        }
    }

    /**
     * Fills in the name saved under key_last_user, which updateViewDelegate writes after each
     * password login, and puts the cursor after its last character.
     */
    @Override
    public void initWidget() {
        enableClickHideKeyboard();
        hideKeyboard(item_edittext_name);

        //设置上一个用户名
        String userName = PreferenceHelper.readString(getActivity(), "master_preference", "key_last_user", "");
        if (StringUtils.isNotEmpty(userName)) {
            item_edittext_name.setText(userName);
            item_edittext_name.setSelection(userName.length());
        }
        // The length of this lead-in phrase is the start of the range passed to customTextColor,
        // and the end is the full text length of tv_user.
        String tag = "授权登录表示已阅读并同意";
        ViewUtils.customTextColor(tv_user, Color.parseColor("#CF1717"), tag.length(), tv_user.getText().length());
    }

    /**
     * Adds one text action with drawable 0 that opens RegisterActivity.
     */
    @Override
    protected void initActionBar() {
        setTitle("登录");
        ActionBar actionBar = getActionBar();
        actionBar.addAction(new ActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "快速注册";
            }

            @Override
            public int getTextColor() {
                return Color.parseColor("#ffffffff");
            }

            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                SystemUtils.jumpActivity(getActivity(), RegisterActivity.class);
            }
        });

    }

    /**
     * Left empty, so the screen sends no request when it opens.
     */
    @Override
    public void request() {

    }

    /**
     * 登录
     */
    private void login() {
        // The checks run in order and the first failure shows a toast and returns before any
        // request; a 5-character password passes the empty check and stops at the length check,
        // while 6 and 18 characters both pass.
        String loginName = item_edittext_name.getText().toString();
        if (StringUtils.isEmpty(loginName)) {
            showToast("请输入用户名");
            return;
        }

        String psw = item_edittext_psw.getText().toString();
        if (StringUtils.isEmpty(psw)) {
            showToast("密码不合法");
            return;
        }
        if (psw.length() < 6) {
            showToast("密码长度不能小于6");
            return;
        }
        if (psw.length() > 18) {
            showToast("密码长度不能大于18");
            return;
        }

        // Both fields lose the keyboard before the loading text from the request is shown.
        hideKeyboard(item_edittext_name);
        hideKeyboard(item_edittext_psw);

        // Besides loginName and password, the extra parameters from MasterUtils.addMasterInfo are
        // added to the request.
        RequestHelper requestHelper = JsRequestHelper.create("login.json", null)
                .addParam("loginName", loginName)
                .addParam("password", psw)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));

        // These texts are what the request helper shows while loading and on success.
        requestHelper.loading = "正在登录...";
        requestHelper.loadingSucc = "登录成功";
        // The reply arrives in updateViewDelegate with action login.json.
        mOwnerAction.makeHttpRequest(requestHelper);
    }


    /**
     * Dispatches on the action name of the finished request; any reply that is not ok shows
     * header.msg for either action, and true is returned for every reply.
     */
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            if (helper.equalsAction("login.json")) {
                // The session id sits beside the member object in the reply, so it is copied into
                // the model before the model is saved.
                UserModel userModel = helper.getModel("body.member", UserModel.class);
                userModel.sessionID = helper.getString("body.sessionID");
                UserManager.saveUser(getActivity(), userModel);
                //设置上次登录用户
                PreferenceHelper.write(getActivity(), "master_preference", "key_last_user", userModel.loginName);

                // The alias is the user id, and it goes through mHandlers so a 6002 retry uses the
                // same path.
                mHandlers.sendMessage(mHandlers.obtainMessage(MSG_SET_ALIAS, userModel.userId));
                SystemUtils.broadcast(getActivity(), "msg_login");
                // The login screen is finished after opening the map, so going back does not
                // return to it.
                SystemUtils.jumpActivity(getActivity(), BasicMapActivity.class);
                getActivity().finish();
            }
            //三方登陆
            else if (helper.equalsAction("thirdLogin.json")) {
                // Unlike a password login, this path writes no key_last_user and sets no push
                // alias.
                UserModel userModel = helper.getModel("body.member", UserModel.class);
                userModel.sessionID = helper.getString("body.sessionID");
                UserManager.saveUser(getActivity(), userModel);
                SystemUtils.broadcast(getActivity(), "msg_login");

                // isBandPhone decides the next screen; without a bound phone,
                // AuthenticationActivity opens with right set to 0, while RegisterDelegate passes
                // 1.
                if (userModel.isBandPhone()) {
                    //已经绑定过手机号
                    SystemUtils.jumpActivity(getActivity(), BasicMapActivity.class);
                } else {
                    //未绑定过手机跳转到认证页面
                    Bundle bundle = new Bundle();
                    bundle.putInt("right", 0);
                    SystemUtils.jumpActivity(getActivity(), AuthenticationActivity.class, bundle, true);
                }
                getActivity().finish();
            }
        } else {
            showToast(helper.getString("header.msg"));
        }
        return true;
    }
    /******************************第三方登陆**************************************/
    /**
     * 获取第三方平台用户信息
     *
     * @param platform
     * @param activity
     */
    private void getUserInfo(SHARE_MEDIA platform, Activity activity) {
        // Fetches the profile for the platform just authorized; onComplete passes the outer
        // platform argument and the returned map to doThirdLogin, while errors and cancels are
        // only logged, with no toast.
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                doThirdLogin(platform, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.d("getUserInfo onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d("getUserInfo onCancel");
            }
        });
    }

    /**
     * type must be 0, 1 or 2 to index the array; for example 2 selects QQ.
     */
    private void thirdPartLogin(int type) {
        SHARE_MEDIA[] platforms = new SHARE_MEDIA[3];
        platforms[0] = SHARE_MEDIA.WEIXIN;
        platforms[1] = SHARE_MEDIA.SINA;
        platforms[2] = SHARE_MEDIA.QQ;
        SHARE_MEDIA platform = platforms[type];
        // Kept in a field so onActivityResult can forward results to the SDK during authorization.
        mShareAPI = UMShareAPI.get(getActivity());
        mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
        // The progress is closed by whichever umAuthListener callback runs.
        showProgress("正在获取授权");
    }

    /**
     * A null profile map ends here with no request.
     */
    private void doThirdLogin(SHARE_MEDIA platform, Map<String, String> userInfo) {
        if (userInfo != null) {
            String openId = "";
            String name = "";
            String headImgUrl = "";
            // These defaults are sent as they are when the platform matches none of the three
            // branches.
            String type= "1";

            // WEIXIN and QQ give flat keys in the map, while SINA gives a JSON string under result
            // that has to be parsed.
            if (platform == SHARE_MEDIA.WEIXIN) {
                openId = userInfo.get("openid");
                name = userInfo.get("screen_name");
                headImgUrl = userInfo.get("profile_image_url");
                type="2";
            } else if (platform == SHARE_MEDIA.QQ) {
                openId = userInfo.get("openid");
                name = userInfo.get("screen_name");
                headImgUrl = userInfo.get("profile_image_url");
                type="1";
            } else if (platform == SHARE_MEDIA.SINA) {
                try {
                    JSONObject json = new JSONObject(userInfo.get("result"));
                    openId = json.getString("idstr");
                    name = json.getString("screen_name");
                    headImgUrl = json.getString("profile_image_url");
                    type="3";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 只记录字段名，避免令牌等敏感信息写入日志
            LogUtil.e("" + userInfo.keySet());
            // The open id is sent as code, a null name is replaced by 未填写, and the type is 2 for
            // WEIXIN, 1 for QQ and 3 for SINA.
            RequestHelper requestHelper = JsRequestHelper.create("thirdLogin.json", null)
                    .addParam("code", openId)
                    .addParam("type", type)
                    .addParam("name", name == null ? "未填写" : name)
                    .addParam("avatarImage", headImgUrl)
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            requestHelper.loading = "正在登录...";
            requestHelper.loadingSucc = "登录成功";
            mOwnerAction.makeHttpRequest(requestHelper);
        }
    }

    /**
     * Passes the activity result to the Umeng API so it can complete an authorization started by
     * thirdPartLogin and call umAuthListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

}
