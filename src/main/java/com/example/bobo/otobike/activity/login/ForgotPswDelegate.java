/*
 * Resets a password by phone number. The user requests an SMS code, which starts a 60-second
 * countdown, then submits the phone, code and the new password typed twice; a successful reset
 * jumps to the login screen. mTimer doubles as the flag for a running countdown: requestCode sends
 * only while it is null, and both the final tick and onStop clear it. Timer ticks run on the
 * timer's thread but are posted through mHandler, which is where leftTime and the views are
 * changed.
 */
package com.example.bobo.otobike.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgotPswDelegate extends MasterViewDelegate {

    /**
     * click = true sends taps on this view to widgetClick; while the countdown runs,
     * item_getcode_timer takes its place.
     */
    @BindView(click = true, id = R.id.item_getcode)
    private TextView item_getcode;
    @BindView(click = false, id = R.id.item_getcode_timer)
    private TextView item_getcode_timer;

    @BindView(click = false, id = R.id.item_edittext_name)
    private EditText item_edittext_name;

    @BindView(click = false, id = R.id.item_edittext_code)
    private EditText item_edittext_code;

    @BindView(click = false, id = R.id.item_edittext_psw)
    private EditText item_edittext_psw;

    @BindView(click = false, id = R.id.item_edittext_repsw)
    private EditText item_edittext_repsw;

    @BindView(click = true, id = R.id.item_submit)
    private TextView item_submit;

    /**
     * Seconds left in the countdown; reset to 60 by every startTimer call.
     */
    private int leftTime = 60;
    Timer mTimer = null;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forgotpsw;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.item_submit:
                modifyPassword();
                break;
            case R.id.item_getcode:
                hideKeyboard(item_edittext_name);
                requestCode();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        enableClickHideKeyboard();
        // Stopping the screen cancels the countdown and brings back the get-code button, so the
        // user can ask again after returning.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            item_getcode_timer.setVisibility(View.GONE);
            item_getcode.setVisibility(View.VISIBLE);
        }
    }

    public void startTimer() {
        LogUtil.e("");
        item_getcode.setVisibility(View.GONE);
        leftTime = 60;
        item_getcode_timer.setVisibility(View.VISIBLE);
        item_getcode_timer.setText(leftTime + "s");
        mTimer = new Timer();
        // The first tick runs at once, so "60s" becomes "59s" immediately. Ticks then come every
        // 1000 ms until leftTime reaches 0 on the 60th tick, about 59 seconds after the start.
        mTimer.schedule(getTask(), 0l, 1000);
    }

    private TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        leftTime--;
                        if (leftTime > 0) {
                            item_getcode_timer.setVisibility(View.VISIBLE);
                            item_getcode_timer.setText(leftTime + "s");
                        } else {
                            item_getcode_timer.setVisibility(View.GONE);
                            item_getcode.setVisibility(View.VISIBLE);
                            // Cancel and null here end the countdown, which lets requestCode send
                            // again.
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                });
            }
        };
    }

    private void requestCode() {
        // 倒计时进行中不再重复请求
        if (mTimer == null) {
            String phone = item_edittext_name.getText().toString();
            if (!StringUtils.isMobile(phone)) {
                showToast("手机号码不合法");
            } else {
                // The countdown starts before the request is sent, so it runs whether or not the
                // SMS request succeeds.
                startTimer();
                RequestHelper helper = JsRequestHelper.create("sendSmsCommon.json", null)
                        .addParam("phone", phone)
                        .addParam("sendType", "2")
                        .addParams(MasterUtils.addMasterInfo(getActivity(), null));
                helper.loading = "加载中...";
                helper.loadingSucc = "获取验证码成功";
                mOwnerAction.makeHttpRequest(helper);
            }
        }
    }

    @Override
    public void initWidget() {
    }

    @Override
    protected void initActionBar() {
        setTitle("忘记密码");
        setBackAction();
    }

    @Override
    public void request() {
    }


    private void modifyPassword() {
        // The checks run in order, and the first failure shows its toast and stops, so at most one
        // message appears per tap and nothing is sent unless all pass.
        String phone = item_edittext_name.getText().toString();
        if (!StringUtils.isMobile(phone)) {
            showToast("手机号码不合法");
            return;
        }
        String code = item_edittext_code.getText().toString();
        if (!StringUtils.isNumber(code)) {
            showToast("验证码错了");
            return;
        }
        String psw = item_edittext_psw.getText().toString();
        if (StringUtils.isEmpty(psw)) {
            showToast("密码不合法");
            return;
        }
        String repsw = item_edittext_repsw.getText().toString();
        if (StringUtils.isEmpty(repsw)) {
            showToast("确认密码不合法");
            return;
        }
        if (!psw.equals(repsw)) {
            showToast("两次输入的密码不一致");
            return;
        }
        RequestHelper helper = JsRequestHelper.create("setpassword.json", null)
                .addParam("phone", phone)
                .addParam("verificateCode", code)
                .addParam("password", psw)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        helper.loadingSucc = "修改密码成功";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Only a successful setpassword response leaves the screen; other actions and failures
        // stay here.
        if (helper.isOk()) {
            if (helper.equalsAction("setpassword.json")) {
                SystemUtils.jumpActivity(getActivity(), LoginActivity.class, null, true);
            }
        }
        return true;
    }
}
