/*
 * Verifies the signed-in user's phone by SMS code before a trade password is set. initWidget reads
 * and masks the stored phone and builds a 120-second countdown. Tapping the code button sends an
 * SMS request, and its result arrives in updateViewDelegate, which either starts the countdown or
 * re-enables the button. Tapping next passes the phone, the entered code and type "1" to
 * SavePasswordActivity and closes this screen. The timer is cancelled in onDestroy.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

public class SafetyVerificationDelegate extends MasterViewDelegate {

    /**
     * Phone number taken from the stored user; it is used for the display text, the SMS request
     * and the next screen.
     */
    private String str_phone = "";

    @BindView(id = R.id.phone)
    private TextView phone;
    @BindView(id = R.id.et_code)
    private EditText et_code;

    @BindView(id = R.id.tv_getCode, click = true)
    private TextView tv_getCode;

    @BindView(id = R.id.next, click = true)
    private TextView next;


    /**
     * Countdown that keeps tv_getCode locked between SMS sends; cancelled in onDestroy.
     */
    private TimeCount time;//计时器

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_safety_verification;
    }

    @Override
    public void initWidget() {
        str_phone = UserManager.getUser(getContext()).phone;
        // Keeps the first three and last four digits of an 11-digit run, so 13800001234 becomes
        // 138****1234; text without such a run is shown unchanged.
        phone.setText("你正在为" + str_phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + "设置交易密码");
        // Runs 120000 ms in total and ticks every 1000 ms; it is created here but only started
        // after a successful SMS request.
        time = new TimeCount(120000, 1000);
    }


    @Override
    protected void initActionBar() {
        setTitle("验证身份");
        setBackAction();
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                if (!StringUtils.isMobile(str_phone)) {
                    ToastUtils.toast("请先输入正确的手机号码");
                } else {
                    // Disabled before sending so repeated taps can't fire duplicate requests;
                    // updateViewDelegate on failure, or the timer's onFinish, enables it again.
                    tv_getCode.setClickable(false);
                    SendSMS(str_phone);
                }
                break;

            case R.id.next:
                if (StringUtils.isEmpty(et_code.getText().toString().trim())) {
                    ToastUtils.toast("验证码不能为空");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", str_phone);
                    bundle.putString("et_code", et_code.getText().toString().trim());
                    // Type "1" selects the branch in SavePasswordDelegate that reads phone and
                    // et_code.
                    bundle.putString("type", "1");
                    SystemUtils.jumpActivity(getContext(), SavePasswordActivity.class, bundle);
                    // Finished so that going back from the password screen does not return to this
                    // step.
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void request() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise keep writing to tv_getCode after the screen
        // is gone.
        time.cancel();
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // SendSMS is the only request this delegate makes, so any result here is the SMS response.
        if (helper.isOk()) {
            time.start();
        } else {
            tv_getCode.setClickable(true);
            ToastUtils.toast(helper.getString("header.msg"));
        }
        return true;
    }

    /**
     * Sends the phone with sendType "3" plus the common fields from MasterUtils; the response
     * comes back through updateViewDelegate.
     */
    private void SendSMS(String phone) {
        RequestHelper helper = JsRequestHelper.create("sendSmsCommon.json", null)
                .addParam("phone", phone)
                .addParam("sendType", "3")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.setMethod(false);
        helper.loading = "发送中...";
        helper.loadingSucc = "获取验证码成功";
        mOwnerAction.makeHttpRequest(helper);
    }

    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_getCode.setClickable(true);
            tv_getCode.setText("验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            tv_getCode.setText(millisUntilFinished / 1000 + "秒");
            tv_getCode.setClickable(false);
        }
    }
}
