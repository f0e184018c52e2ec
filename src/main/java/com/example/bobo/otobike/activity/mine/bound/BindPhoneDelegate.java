/*
 * Binds a phone number and password to the account. Tapping getCode checks the number, disables
 * the button and sends verifyPhoneNumberIsExist.json. On success, updateViewDelegate sends
 * sendSmsCommon.json, and that call's success starts the 120-second TimeCount and stores the
 * server's phone in sms_phone. Tapping bind validates the inputs and sends bandingPhoneLogin.json;
 * success writes the phone into the saved user, if one exists, and closes the page. Verification
 * and SMS failures re-enable the button and clear the number; a binding failure only shows a
 * toast.
 */
package com.example.bobo.otobike.activity.mine.bound;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

/**
 * 绑定手机
 */
public class BindPhoneDelegate extends MasterViewDelegate {


    //电话号码
    @BindView(id = R.id.phone_num)
    private EditText phone_num;
    //验证码
    @BindView(id = R.id.auth_code)
    private EditText tv_auth_code;
    //获取验证码/倒计时
    @BindView(id = R.id.getCode, click = true)
    private TextView tv_getcode;
    //输入密码
    @BindView(id = R.id.et_password)
    private EditText et_password;

    @BindView(id = R.id.et_confirmPassword)
    private EditText et_confirmPassword;

    @BindView(id = R.id.bind, click = true)
    private TextView bind;
    /**
     * Number read on the last getCode tap. Bind reuses it without reading the field again, and it
     * stays null until getCode is tapped.
     */
    String phone;
    String authCode;
    private String password;
    private String confirmPassword;
    private TimeCount time;
    /**
     * Set only when sendSmsCommon.json succeeds. Bind requires phone to equal it, so binding is
     * refused until a code has been sent for the number last requested.
     */
    private String sms_phone;

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.getCode:
                phone = phone_num.getText().toString().trim();
                //判断电话号码的合法性
                if (StringUtils.isMobile(phone)) {
                    // The button stays disabled until a failure or the end of the countdown
                    // enables it again, which blocks a second request while one is running.
                    tv_getcode.setClickable(false);
                    tv_getcode.setText("获取中...");
                    //检查号码是否可用
                    verifyPhone();
                } else {
                    ToastUtils.toast("请先输入正确的手机号码");
                }
                break;
            case R.id.bind:
                authCode = tv_auth_code.getText().toString().trim();
                password = et_password.getText().toString().trim();
                confirmPassword = et_confirmPassword.getText().toString().trim();
                //判断验证码是否为空或者手机号码是否为空
                if ("".equals(phone) || "".equals(authCode)) {
                    ToastUtils.toast("手机号码或者验证码不能为空");
                } else {

                        if (sms_phone ==null || !sms_phone.equals(phone)){
                            ToastUtils.toast("手机号码不正确");

                        }else {
                            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(confirmPassword)){
                                ToastUtils.toast("密码不能为空");
                            }else {
                                // The break statements leave the switch, so bindPhone runs only
                                // when the passwords match and the trimmed length is 6 to 18. For
                                // example, a 5-character password stops at the length check.
                                if (!password.equals(confirmPassword)) {
                                    ToastUtils.toast("两次密码不一致");
                                    break;
                                }else if (password.length() < 6 || password.length() > 18) {
                                    ToastUtils.toast("密码长度要位于6到18位之间");
                                    break;
                                }
                                bindPhone();
                            }


                        }
                }
                break;
        }
    }


    private void verifyPhone() {
        RequestHelper help = JsRequestHelper.create("verifyPhoneNumberIsExist.json", null).addParam("phone", phone)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(help);

    }

    private void bindPhone() {
        RequestHelper help = JsRequestHelper.create("bandingPhoneLogin.json", null).addParam("phone", phone)
                .addParam("authCode", authCode)
                .addParam("password", password)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(help);
    }

    private void SendSMS(final String phone) {
        RequestHelper help = JsRequestHelper.create("sendSmsCommon.json", null).addParam("phone", phone)
                .addParam("sendType", "1")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(help);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper help) {

        if (help.isOk()) {
            if (help.equalsAction("verifyPhoneNumberIsExist.json")) {
                //发送验证码
                SendSMS(phone);
            } else if (help.equalsAction("sendSmsCommon.json")) {
                //验证码发送成功
                time.start();
                // The countdown starts only after the SMS is sent, and sms_phone takes the
                // server's value, not the local field.
                sms_phone = help.getString("body.phone");
            } else if (help.equalsAction("bandingPhoneLogin.json")) {
                ToastUtils.toast("绑定成功");
              // The locally stored user, if there is one, gets the new phone and is saved back.
              UserModel userModel =  UserManager.getUser(getContext());
                if (userModel != null){
                    userModel.phone = phone;
                    UserManager.saveUser(getContext(),userModel);
                }
                getActivity().finish();
            }
        } else {
            // A failed verification is taken as the number being bound to another account. The
            // field is cleared and the button is enabled again with the text 验证.
            if (help.equalsAction("verifyPhoneNumberIsExist.json")) {
                tv_getcode.setText("验证");
                phone_num.setText("");
                tv_getcode.setClickable(true);
                ToastUtils.toast("该手机号已绑定其他账号");
            } else if (help.equalsAction("sendSmsCommon.json")) {
                ToastUtils.toast("发送验证码失败");
                tv_getcode.setClickable(true);
                tv_getcode.setText("验证");
                phone_num.setText("");
                tv_getcode.setClickable(true);
            } else if (help.equalsAction("bandingPhoneLogin.json")) {
                ToastUtils.toast("绑定失败");
            }

        }

        return true;
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onTick stops writing to tv_getcode once the page is destroyed;
        // time is created in initWidget.
        time.cancel();
    }

    @Override
    public void initWidget() {
        // 120000 ms in total with 1000 ms ticks gives a two-minute countdown updated once per
        // second.
        time = new TimeCount(120000, 1000);

    }

    @Override
    protected void initActionBar() {
        setTitle("绑定手机");
        setBackAction();

    }

    @Override
    public void request() {

    }


    /**
     * CountDownTimer that shows the remaining seconds on tv_getcode and keeps it unclickable until
     * onFinish restores 获取验证码.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the value; for example, 119500 ms left shows "119秒".
            tv_getcode.setText(millisUntilFinished / 1000 + "秒");
            tv_getcode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tv_getcode.setClickable(true);
            tv_getcode.setText("获取验证码");

        }
    }
}
