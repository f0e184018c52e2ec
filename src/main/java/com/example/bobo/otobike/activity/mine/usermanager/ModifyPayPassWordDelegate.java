/*
 * Changes the trade password in two server steps. Once the old-password box holds six characters,
 * it is sent to verifyMyTradePasswordIsOK.json; the confirm button later sends the old and new
 * passwords to setMyTradePassword.json. Three text watchers keep the confirm button's enabled
 * state and background in step through setButton. updateViewDelegate routes each reply by action
 * name, and the forgot link leaves for SafetyVerificationActivity.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 * Change flow: the old password is checked at six characters, and the confirm button is open only
 * while the new password and its confirmation match.
 */
public class ModifyPayPassWordDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_modify_pay_password;
    }
    @BindView(id = R.id.old_password)
    private EditText old_password;
    @BindView(id = R.id.new_password)
    private EditText new_password;
    @BindView(id = R.id.confirm_password)
    private EditText confirm_password;
    @BindView(click = true,id = R.id.forget_pwd)
    private TextView forget_pwd;
    @BindView(click = true,id = R.id.sure)
    private Button sure;
    @Override
    protected void initActionBar() {
        setTitle("修改交易密码");
        setBackAction();
    }

    @Override
    public void initWidget() {
        // Starts disabled; only the new-password and confirm watchers turn it on.
        setButton(false, R.drawable.selector_theme_button_disable);
        setEditView();
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            // A verified old password moves focus on to the new password; a failed check leaves
            // focus where it was.
            if(helper.equalsAction("verifyMyTradePasswordIsOK.json")){
                new_password.requestFocus();
            }else if(helper.equalsAction("setMyTradePassword.json")){
                ToastUtils.toast("设置交易密码成功");
                getActivity().finish();
            }
        } else {
            if(helper.equalsAction("verifyMyTradePasswordIsOK.json")){
               // Code 10003 gets its own toast; any other failure shows the response's header.msg.
               if(helper.getCode()==10003){
                   ToastUtils.toast("交易密码错误!");
               }else {
                   ToastUtils.toast(helper.getString("header.msg"));
               }
            }else if(helper.equalsAction("setMyTradePassword.json")){
                // The button was already disabled on click; this keeps it disabled after a failure
                // until the new or confirm box changes again.
                setButton(false, R.drawable.selector_theme_button_disable);
                ToastUtils.toast("根据原密码找回密码失败");
            }
        }
        return true;
    }

    @Override
    public void request() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.sure://确认修改
                // Disabled before sending, so further taps do nothing until a watcher enables it
                // again.
                setButton(false, R.drawable.selector_theme_button_disable);
                // Both values are trimmed before sending.
                resetMyTradePassword(new_password.getText().toString().trim(),old_password.getText().toString().trim());
                break;
            case R.id.forget_pwd://忘记交易密码
                // This screen finishes after the verification screen opens, so going back does not
                // return here.
                SystemUtils.jumpActivity(getContext(), SafetyVerificationActivity.class);
                getActivity().finish();
                break;
        }
    }
    private void resetMyTradePassword(String newTradePassword, String oldTradePassword) {
        RequestHelper helper = JsRequestHelper.create("setMyTradePassword.json", null);
        helper.addParam("newTradePassword", newTradePassword).addParam("oldTradePassword", oldTradePassword).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        this.mOwnerAction.makeHttpRequest(helper);
    }
    private void setEditView() {
        old_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("passwordInput", String.valueOf(s.length()));
                // Fires on every change that leaves exactly six characters, so deleting a seventh
                // character sends the check again; other lengths send nothing.
                if(s.length()==6){
                    RequestHelper helper = JsRequestHelper.create("verifyMyTradePasswordIsOK.json", null);
                    helper.addParam("oldTradePassword", old_password.getText().toString().trim()).addParams(MasterUtils.addMasterInfo(getActivity(), null));
                    mOwnerAction.makeHttpRequest(helper);
                }
            }
        });
        new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("passwordInput", String.valueOf(s.length()));
                if (s.length() == 6) {
                    confirm_password.requestFocus();
                }
                // Enabled only when both boxes hold the same six characters, such as new "123456"
                // with confirm "123456"; editing the new password after a match turns it off
                // again.
                boolean same = s.length() == 6 && s.toString().trim().equals(confirm_password.getText().toString().trim());
                setButton(same, same ? R.drawable.selector_theme_button : R.drawable.selector_theme_button_disable);
            }
        });
        confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("passwordInput", String.valueOf(s.length()));
                // At six characters the two boxes are compared; at any other length the button is
                // disabled with no toast.
                if (s.length() == 6) {
                    // A mismatch shows a toast and closes the button.
                    if(!new_password.getText().toString().trim().equals(confirm_password.getText().toString().trim())){
                        ToastUtils.toast("确认密码和新密码不一致");
                        setButton(false, R.drawable.selector_theme_button_disable);
                    }else{
                        setButton(true, R.drawable.selector_theme_button);
                    }
                } else {
                    setButton(false, R.drawable.selector_theme_button_disable);
                }
            }
        });
    }
    /**
     * 设置按钮是否可点击
     *
     * @param enabled
     */
    private void setButton(boolean enabled, int backgroundRes) {
        // The enabled state and background are always set together, so callers pass the drawable
        // that matches the state.
        sure.setEnabled(enabled);
        sure.setBackgroundResource(backgroundRes);
    }
}
