/*
 * Changes the member's bound phone number. The screen shows the current number from the launching
 * intent, sends an SMS code to a new number, then submits the old number, the new number and the
 * typed code together. Requests go through mOwnerAction, and every reply comes back to
 * updateViewDelegate, which tells them apart by action name. A TimerHelper on the send button is
 * started on each send and finished when the new number is edited or any request fails.
 */
package com.example.bobo.otobike.activity.mine.bound;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.TimerHelper;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.ColumnModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

public class BoundDelegate extends MasterViewDelegate {

    @BindView(id = R.id.tv_send, click = true)
    private TextView tv_send;

    @BindView(id = R.id.phone)
    private TextView phone;


    @BindView(id = R.id.et_new_phone)
    private EditText et_new_phone;

    @BindView(id = R.id.tv_head)
    private TextView tv_head;

    @BindView(id = R.id.tv_current)
    private TextView tv_current;


    @BindView(id = R.id.et_yzm)
    private EditText et_yzm;


    @BindView(id = R.id.tv_title)
    private TextView tv_title;

    @BindView(id=R.id.sure,click = true)
    private TextView sure;


    @BindView(id = R.id.rl_body, click = true)
    private RelativeLayout rl_body;

    private String mSmsCode;
    /**
     * Current number, read once from the intent extra "phone" and shown in the phone view.
     */
    private String str_phone;
    /**
     * Number the last SMS code was sent to, captured when send is tapped.
     */
    private String str_new_phone;
    private TimerHelper mTimerHelper;
  /**
   * Filled from the body of a successful sendSmsCommon.json reply.
   */
  String authCode;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_user_bound;
    }


    @Override
    public void initWidget() {

        // The timer is bound to tv_send; it must exist before the text watcher or a click can call
        // finish or start on it.
        mTimerHelper=new TimerHelper(tv_send);
        mTimerHelper.setMessageText("发送");
        setText();
        et_new_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the new number finishes the timer, which ties the send button to the
                // number currently typed.
                mTimerHelper.finish();
            }
        });

    }


    private   void  setText(){
        // getExtras and getString are chained directly, so the launching intent must carry a
        // "phone" extra.
        str_phone=getActivity().getIntent().getExtras().getString("phone");
        phone.setText(str_phone);

        tv_head.setText("更换手机 请务必更换手机号");
        tv_title.setText("原手机号");
        tv_current.setText("新手机号");
    }


    @Override
    protected void initActionBar() {
        setTitle("绑定手机");
        setBackAction();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cleared after the base delegate's own teardown.
        mTimerHelper.clear();
    }

    @Override
    public void request() {

        // Fetches member info on load; a successful reply matches neither branch in
        // updateViewDelegate, and only a failure shows a toast.
        RequestHelper requestHelper = JsRequestHelper.create("getMemberTotalInfo.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(requestHelper);
    }


    private void actionSendSmsCommon(String api) {
        // Sends sendType "4" with the new number, and the MasterUtils map adds the member and
        // session fields.
        RequestHelper requestHelper = JsRequestHelper.create(api, null)
                .addParam("phone", str_new_phone)
                .addParam("sendType", "4")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        this.mOwnerAction.makeHttpRequest(requestHelper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {

        // For every action, a failure finishes the timer and toasts the server's header.msg; the
        // method returns true in all cases.
        if (helper.isOk()) {
            if (helper.equalsAction("sendSmsCommon.json")) {
                ColumnModel columnModel= helper.getModel("body", ColumnModel.class);
                 authCode=columnModel.authCode;
            }else if (helper.equalsAction("updateBindPhone.json")) {
               helper.getMessage();
                ToastUtils.toast("更换手机号成功");
                getActivity().finish();
            }
        } else {
            mTimerHelper.finish();
            ToastUtils.toast(helper.getString("header.msg"));
        }

        return true;
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send://发送验证码

                str_new_phone = et_new_phone.getText().toString();

                // An invalid number shows a toast and returns before the timer starts, so no
                // request is sent.
                if (!StringUtils.isMobile(str_new_phone)) {
                    ToastUtils.toast("新手机号有误");
                    return;
                }
                mTimerHelper.start();

                actionSendSmsCommon("sendSmsCommon.json");
                break;
            case R.id.sure:

                // newPhone is read from the field at click time, and authCode is whatever is in
                // et_yzm; nothing is checked here, so validation is left to the server.
                RequestHelper requestHelper = JsRequestHelper.create("updateBindPhone.json", null)
                        .addParam("phone", phone.getText().toString())
                        .addParam("newPhone", et_new_phone.getText().toString())
                        .addParam("authCode", et_yzm.getText().toString())
                        .addParams(MasterUtils.addMasterInfo(getActivity(), null));
                // Progress and success texts shown by the framework while this request runs.
                requestHelper.loading = "正在修改...";
                requestHelper.loadingSucc = "修改成功";
                mOwnerAction.makeHttpRequest(requestHelper);
                break;

                default:
                    break;
        }
    }
}
