/*
 * Runs phone registration: it asks sendsms.json for an SMS code, checks the form and posts
 * register.json, then logs in with the same phone and password through login.json. All replies
 * arrive in updateViewDelegate, which branches on the action name, so a register success leads
 * into login and a login success opens AuthenticationActivity with right set to 1. timerHelper
 * drives the countdown on the get-code button; it is created in initWidget and has to exist before
 * requestCode, the phone watcher or onDestroy use it. SELECTCHECK holds the agreement checkbox
 * state, and register stops while it is 0.
 */
package com.example.bobo.otobike.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.TimerHelper;
import com.velvafen.framework.utils.ViewUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.aboutus.AboutUsActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

public class RegisterDelegate extends MasterViewDelegate {
    @BindView(id = R.id.item_edittext_code)
    private EditText item_edittext_code;
    @BindView(id = R.id.item_edittext_nick)
    private EditText item_edittext_nick;
    @BindView(id = R.id.item_edittext_psw)
    private EditText item_edittext_psw;

    @BindView(click = true, id = R.id.get_code)
    private TextView get_code;
    @BindView(click = true, id = R.id.item_submit)
    private TextView item_submit;
    @BindView(click = true, id = R.id.rl_select_check)

    private RelativeLayout rl_select_check;
    @BindView(click = true, id = R.id.rl_text)
    private RelativeLayout rl_text;
    @BindView(id = R.id.phone)
    private EditText phone;
    @BindView(id = R.id.iv_select_check)
    private ImageView iv_select_check;
    @BindView(id = R.id.item_getcode_timer)
    private TextView item_getcode_timer;
    @BindView(id = R.id.item_xieyi)
    private TextView item_xieyi;
    @BindView(id = R.id.item_toast)
    private TextView item_toast;
    /**
     * 0 means the agreement is not ticked and 1 means it is; rl_select_check clicks switch between
     * them and swap the icon.
     */
    private int SELECTCHECK = 0;
    /**
     * Created in initWidget with get_code as its view; onDestroy clears it.
     */
    private TimerHelper timerHelper;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.get_code://获取验证码
                // After the code request the focus moves to the code field and the soft keyboard
                // opens on it, so the user can type the SMS code straight away.
                hideKeyboard(phone);

                requestCode();
                item_edittext_code.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) item_edittext_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(item_edittext_code, 0);
                break;
            //提交  注册
            case R.id.item_submit:
                register();
                break;
            //选择协议
            case R.id.rl_select_check:
                if (SELECTCHECK == 0) {
                    iv_select_check.setImageResource(R.mipmap.ic_check_select);
                    SELECTCHECK = 1;
                } else {
                    iv_select_check.setImageResource(R.mipmap.ic_check_unselect);
                    SELECTCHECK = 0;
                }
                break;
            //点击协议
            case R.id.rl_text:
                SystemUtils.jumpActivity(getActivity(), AboutUsActivity.class, null);
                break;

        }

    }

    /**
     * Clearing the timer ties the countdown to this screen's lifetime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timerHelper.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        enableClickHideKeyboard();
    }

    //加载验证码
    private void requestCode() {
        // An invalid phone shows a toast and returns before the timer starts or the submit button
        // changes.
        String str_phone = phone.getText().toString();
        if (!StringUtils.isMobile(str_phone)) {
            showToast("手机号码不合法");
            return;
        }
        timerHelper.start();
        // Submit is locked from initWidget until a code has been requested; here it gets the
        // them_rd background, becomes clickable and gets white text.
        deEnableSubmit(R.drawable.them_rd,true);
        JsRequestHelper.create("sendsms.json", null)
                .addParam("phone", str_phone)
                .addParam("type", "1")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                .request(mOwnerAction);
    }

    //输入监听
    private void setEditText() {
        // Each time the phone text becomes exactly 11 characters, timerHelper.finish is called; 10
        // or 12 characters leave the countdown running.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11) {
                    timerHelper.finish();
                }
            }
        });
    }

    @Override
    public void initWidget() {
        // The countdown is bound to get_code, with 发送验证码 as its message text and #ffd53734 as its
        // text color.
        timerHelper = new TimerHelper(get_code);
        timerHelper.setMessageText("发送验证码");
        timerHelper.setMessageTextColor("#ffd53734");
        setEditText();
        enableClickHideKeyboard();
        String tag = "点击注册即表示您已阅读并同意";
        // Submit starts out not clickable, and requestCode is what unlocks it.
        item_submit.setClickable(false);
        ViewUtils.customTextColor(item_xieyi, Color.parseColor("#CF1717"), tag.length(), item_xieyi.getText().length());
    }

    @Override
    protected void initActionBar() {
        setTitle("注册");
        setBackAction();
    }

    @Override
    public void request() {
    }

    //校验输入后注册
    private void register() {
        // The checks run in order and the first failure shows a toast and returns;
        // item_edittext_nick holds the repeated password, so abc123 against abc124 passes the
        // length checks and stops at the equality check.
        String str_phone = phone.getText().toString();
        if (!StringUtils.isMobile(str_phone)) {
            showToast("手机号码不合法");
            return;
        }
        String code = item_edittext_code.getText().toString();
        if (!StringUtils.isNumber(code)) {
            showToast("验证码错了");
            return;
        }
        String psw = item_edittext_psw.getText().toString();
        String querypsw = item_edittext_nick.getText().toString();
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
        if (!psw.equals(querypsw)) {
            showToast("密码不相同");
            return;
        }
        // Even a valid form is refused until the agreement is ticked.
        if (SELECTCHECK == 0) {
            showToast("请同意用户协议");
            return;
        }
        doRegister(str_phone, psw);


    }

    //请求网络注册
    private void doRegister(String phone, String psw) {
        // The verification code is read from its field again here; the submit button is locked
        // with gray_box until the reply, and a failed register.json unlocks it in
        // updateViewDelegate.
        RequestHelper requestHelper = JsRequestHelper.create("register.json", null)
                .addParam("phone", phone)
                .addParam("verificateCode", item_edittext_code.getText().toString())
                .addParam("password", psw)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        requestHelper.loading = "正在注册...";
        requestHelper.loadingSucc = "注册成功";
        deEnableSubmit(R.drawable.gray_box, false);
        requestHelper.request(mOwnerAction);
    }

    //锁按钮
    private void deEnableSubmit(int backgroundRes, boolean clickable) {
        item_submit.setBackgroundResource(backgroundRes);
        item_submit.setClickable(clickable);
        if (clickable) {
            item_submit.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            item_submit.setTextColor(Color.parseColor("#000000"));
        }
    }


    /**
     * Branches on the action name and returns true for every reply; a successful register.json
     * leads to login, and a successful login.json saves the user and opens AuthenticationActivity.
     */
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            //获取验证码成功
            if (helper.equalsAction("sendsms.json")) {
                showToast("获取验证码成功");
            }
            //注册成功
            else if (helper.equalsAction("register.json")) {
                // The member id from the reply is only logged, and login sends the phone and
                // password instead.
                String memberID = helper.getString("body.memberID");
                login();
                LogUtil.e("memberID = " + memberID);
            }
            //检测昵称是否存在成功
            else if (helper.equalsAction("testShortnameIsExist.json")) {
                register();
            }
            //登陆
            else if (helper.equalsAction("login.json")) {
                // The session id is copied into the member model before it is saved, as in the
                // login screen.
                UserModel userModel = helper.getModel("body.member", UserModel.class);
                userModel.sessionID = helper.getString("body.sessionID");
                UserManager.saveUser(getActivity(), userModel);
                Bundle bundle = new Bundle();
                // right is 1 here, while a third-party login without a bound phone passes 0.
                bundle.putInt("right", 1);
                SystemUtils.jumpActivity(getActivity(), AuthenticationActivity.class, bundle, true);
            }
        } else {
            //获取验证码  如果验证码有问题 停止倒计时
            if (helper.equalsAction("sendsms.json")) {
                // A failed code request shows the server message and ends the countdown.
                showToast(helper.getString("header.msg"));
                timerHelper.finish();
            }
            //昵称存在
            else if (helper.equalsAction("testShortnameIsExist.json")) {
                item_toast.setVisibility(View.VISIBLE);
                item_toast.setText("改昵称已存在！");
            }
            //注册失败 解锁按钮
            else if (helper.equalsAction("register.json")) {
                // Only a failed register.json unlocks the submit button again.
                deEnableSubmit(R.drawable.them_rd, true);
            }
        }
        return true;
    }

    /**
     * 登录
     */
    private void login() {

        // The current phone and password fields are used without checking them again, since
        // register checked them first; no loading texts are set for this request.
        RequestHelper requestHelper = JsRequestHelper.create("login.json", null)
                .addParam("loginName", phone.getText().toString())
                .addParam("password", item_edittext_psw.getText().toString())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(requestHelper);
    }

}
