/*
 * Binds a phone number and password to the account in three chained server calls. Tapping get_code
 * starts the countdown, checks the number's format and sends verifyPhoneNumberIsExist.json. A
 * successful reply triggers sendSmsCommon.json, and that call's success stores the server's phone
 * in sms_phone. Tapping submit checks the inputs against sms_phone and sends
 * bandingPhoneLogin.json; success closes the activity. Each follow-up step runs in
 * updateViewDelegate, matched by action name.
 */
package com.example.bobo.otobike.activity.mine.bandphone;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.TimerHelper;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 * 绑定手机号
 */
public class BandPhoneDelegate extends MasterViewDelegate{

    @BindView(id = R.id.phone)
    private EditText phone;      //手机号
    @BindView(id = R.id.code)
    private EditText code;      //验证码



    @BindView(id = R.id.get_code,click = true)
    private  TextView get_code;    //获取验证码
    /**
     * Countdown on get_code. It is created in initWidget and started on each get_code tap,
     * finished when the number is invalid or already bound, and cleared in onDestroy.
     */
    private TimerHelper mTimerHelper;
    @BindView(id = R.id.password)
    private EditText password;      //密码
    @BindView(id = R.id.password_confirm )
    private EditText password_confirm;


    @BindView(id =R.id.submit,click = true)    //确认
    private EditText submit;

    /**
     * Input copies read on each tap; str_phone is reused by updateViewDelegate when the
     * verification step succeeds.
     */
    private String str_phone,str_password,str_password_confirm,sms; //手机号，第一次密码,第二次密码 验证码


    /**
     * Set only when sendSmsCommon.json succeeds. Submit refuses any number that differs from it,
     * so the number cannot be changed after the code was sent.
     */
    private String sms_phone; //作用是为了保存后台返回的phone

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_band_phone;
    }

    @Override
    public void initWidget() {
        mTimerHelper = new TimerHelper(get_code);



    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()){
            case R.id.submit:
                BindingPhone();
                break;
            case R.id.get_code:
                // The timer starts before validation; requestCode stops it again if the number is
                // invalid.
                mTimerHelper.start();
                requestCode();
                break;

        }

    }


    private void BindingPhone() {
        sms =code.getText().toString();
        str_phone = phone.getText().toString();
        str_password = password.getText().toString();
        str_password_confirm = password_confirm.getText().toString();


        // Checks run in order: phone and code present, phone equals sms_phone, both passwords
        // present, passwords equal. The first failing check shows a toast and nothing is sent; for
        // example, typing a different number after requesting a code stops at the second check.
        if (TextUtils.isEmpty(str_phone) || TextUtils.isEmpty(sms)){
            ToastUtils.toast("手机号码或者验证码不能为空");
        }else {
                if (TextUtils.isEmpty(sms_phone) || !sms_phone.equals(str_phone)){
                    ToastUtils.toast("手机号码不正确");
                }else {
                    if (TextUtils.isEmpty(str_password) || TextUtils.isEmpty(str_password_confirm)){
                        ToastUtils.toast("密码不能为空");
                    }else {
                        if (!str_password.equals(str_password_confirm)){
                            ToastUtils.toast("两次输入的密码不一致");

                        }else {
                            RequestHelper help = JsRequestHelper.create("bandingPhoneLogin.json",null)
                                    .addParam("phone",str_phone)
                                    .addParam("authCode",sms)
                                    .addParam("password",str_password)
                                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
                            help.loading = "上传中...";
                            help.loadingSucc = "绑定手机号成功";
                            mOwnerAction.makeHttpRequest(help);
                        }
                    }
                }
        }



    }


    /** 获取验证码
     *
     */
    private void requestCode() {
        str_phone = phone.getText().toString();
        // StringUtils.isMobile decides validity. An invalid number shows a toast and stops the
        // timer that the click already started.
        if(!StringUtils.isMobile(str_phone)){
            showToast("手机号码不合法");
            mTimerHelper.finish();
        }else {
            verifyPhone();
        }



    }

    private void SendSMS(String str_phone) {
        RequestHelper help = JsRequestHelper.create("sendSmsCommon.json", null)
                .addParam("phone",str_phone)
                .addParam("sendType","1")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        help.loading = "发送中...";
        help.loadingSucc = "已发送";
        mOwnerAction.makeHttpRequest(help);
    }

    /**
     * 验证号码是否已经被使用
     */
    private void verifyPhone() {
        RequestHelper help = JsRequestHelper.create("verifyPhoneNumberIsExist.json", null).addParam("phone", str_phone)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        help.loading="验证电话号码是否可用...";
        mOwnerAction.makeHttpRequest(help);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper help) {
        if (help.isOk()){
            // Chains the next step: the str_phone read in requestCode is passed on to SendSMS.
            if (help.equalsAction("verifyPhoneNumberIsExist.json")){
                //手机号码可用，发送验证码
                SendSMS(str_phone);
            }else if (help.equalsAction("sendSmsCommon.json")){
                //发送验证码成功
                sms_phone = help.getString("body.phone");
            }else if (help.equalsAction("bandingPhoneLogin.json")){
                // Binding succeeded, so the page closes.
                getActivity().finish();
            }

        }else {
            // A failed verification is treated as the number being bound to another account. The
            // countdown stops and the phone field is cleared so a new number can be entered.
            if (help.equalsAction("verifyPhoneNumberIsExist.json")){
                mTimerHelper.finish();
                phone.setText("");
                ToastUtils.toast("该号码已经绑定其他账号");
            }else {
                // Any other failure, including SMS sending and binding, shows the server's
                // header.msg.
                showToast(help.getString("header.msg"));

            }


        }

        return false;
    }

    @Override
    public void initActionBar() {
        setBackAction();
        setTitle("绑定手机");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimerHelper.clear();
    }

    @Override
    public void request() {





    }
}
