/*
 * Confirms a six-digit trade password entered on a previous screen; the password arrives in the
 * intent with a type that picks which request to send. initWidget reads the extras first, then
 * attaches the watcher. Once the input reaches six characters and equals the passed password, type
 * "2" posts a change with the old password, type "1" posts a reset with the SMS code and phone,
 * and any other type posts only the new password. Replies reach updateViewDelegate, which opens
 * BasicMapActivity and finishes on success or shows a failure toast.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.inputView.PasswordInputView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

public class CheckPasswordDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_savepassword;
    }
    @BindView(id = R.id.passwordInputView)
    private PasswordInputView passwordInputView;
    @BindView(id = R.id.tips)
    private TextView tips;

    /**
     * The password typed on the previous screen; while it is null or empty the watcher sends
     * nothing.
     */
    private String password;

    /**
     * Selects the request: "2" is a change, "1" is an SMS reset, and anything else, including
     * null, is a plain set.
     */
    private String type;
    private String oldpassword;
    private String et_code;
    private String phone = "";

    @Override
    public void initWidget() {
        // getData must run first, because the watcher reads type, password and the fields getData
        // fills.
        this.getData();
        this.setPasswordInputView();
    }

    private void setPasswordInputView() {
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("passwordInput", String.valueOf(s.length()));
                // Checks only at exactly six characters; a mismatch clears the box, which fires
                // this watcher again at length zero and does nothing.
                if (s.length() == 6 && !StringUtils.isEmpty(password)) {
                    if(password.equals(s.toString())){
                        if ("2".equals(type)) {//修改交易密码
                            resetMyTradePassword(s.toString(), oldpassword);
                        } else if ("1".equals(type)) {//找回密码(验证码验证)
                            FindMyTradePassword(s.toString().trim(), et_code, phone);
                        } else {//设置密码(默认长度6位)
                            // Passes the stored password, which equals s by the check above.
                            setMyTradePassword(password);
                        }
                    }else{
                        ToastUtils.toast("确认密码输入有误,请重新输入");
                        passwordInputView.setText("");
                    }
                }
            }
        });
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            // setMyTradePassword also uses findMyTradePassword.json, so its replies land in these
            // findMyTradePassword.json branches.
            if (helper.equalsAction("findMyTradePassword.json")) {
                ToastUtils.toast("设置交易密码成功");
//                基础页面MapActivity入口
                SystemUtils.jumpActivity(getContext(), BasicMapActivity.class);
                getActivity().finish();
            } else if (helper.equalsAction("resetMyTradePassword.json")) {
                ToastUtils.toast("设置交易密码成功");
//                基础页面MapActivity入口
                SystemUtils.jumpActivity(getContext(), BasicMapActivity.class);
                getActivity().finish();
            }
        } else {
            if (helper.equalsAction("findMyTradePassword.json")) {
//                短信忘记密码
                ToastUtils.toast("短信找回密码失败");
            } else if (helper.equalsAction("resetMyTradePassword.json")) {
                ToastUtils.toast("根据原密码找回密码失败");
            }
        }
        return true;
    }

    @Override
    public void request() {

    }

    /**
     * 根据原密码找回密码
     *
     * @param newTradePassword
     * @param oldTradePassword
     */

    private void resetMyTradePassword(String newTradePassword, String oldTradePassword) {
        // Sends the confirmed password as newTradePassword, along with the old password passed in
        // the intent.
        RequestHelper helper = JsRequestHelper.create("resetMyTradePassword.json", null);
        helper.addParam("newTradePassword", newTradePassword).addParam("oldTradePassword", oldTradePassword).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        this.mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * 短信忘记密码找回密码验证
     *
     * @param newTradePassword
     * @param verificateCode
     * @param phone
     */
    private void FindMyTradePassword(String newTradePassword, String verificateCode, String phone) {
        RequestHelper helper = JsRequestHelper.create("findMyTradePassword.json", null);
        helper.addParam("newPassword", newTradePassword).addParam("verificateCode", verificateCode).addParam("phone", phone).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        this.mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * 设置密码(默认长度6位)
     *
     * @param newTradePassword
     */
    private void setMyTradePassword(String newTradePassword) {
        // Shares its action name with FindMyTradePassword but sends only newPassword and the
        // addMasterInfo parameters, with no code or phone.
        RequestHelper helper = JsRequestHelper.create("findMyTradePassword.json", null);
        helper.addParam("newPassword", newTradePassword).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        this.mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * Each read sits in its own try block, so a failed read leaves its field unchanged: null, or
     * "" for phone.
     */
    private void getData() {
        try {
            type = this.getActivity().getIntent().getExtras().getString("type");
        } catch (Exception e) {
        }
        // Set between the reads, so a failed type read does not stop the hint from showing.
        tips.setText("再次输入以确认");
        try {
            password = this.getActivity().getIntent().getExtras().getString("password");
        } catch (Exception e) {
        }

        // The old password is read only for type "2", and the code and phone only for type "1";
        // other types leave them at their defaults.
        try {
            if ("2".equals(type)) {//修改交易密码
                oldpassword = this.getActivity().getIntent().getExtras().getString("oldpassword");
            } else if ("1".equals(type)) {//找回密码
                et_code = this.getActivity().getIntent().getExtras().getString("et_code");
                phone = this.getActivity().getIntent().getExtras().getString("phone");
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void initActionBar() {
        setTitle("确认新交易密码");
        setBackAction();
    }
}
