/*
 * Sets a new trade password from two matching entries. Pressing next trims both fields, rejects
 * empty or differing values, and sends the password in a resetMyTradePassword request.
 * updateViewDelegate closes the screen on success or shows the server message on failure. Typing
 * six characters into the first field moves focus to the confirm field.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

public class SetPayPasswordDelegate extends MasterViewDelegate {

    @BindView(id = R.id.et_password)
    private EditText et_password;
    @BindView(id = R.id.et_confirmPassword)
    private EditText et_confirmPassword;

    @BindView(id = R.id.btn_next,click = true)
    private Button btn_next;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void initWidget() {

        setPasswordEditTextView();
    }

    @Override
    protected void initActionBar() {
        setTitle("设置交易密码");
        setBackAction();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String password = et_password.getText().toString().trim();
                String confirmPassword = et_confirmPassword.getText().toString().trim();

                // Both fields are trimmed first, so input of only spaces counts as empty and
                // "123456 " matches "123456".
                if(StringUtils.isEmpty(password) || StringUtils.isEmpty(confirmPassword)) {
                    ToastUtils.toast("交易密码不能为空");
                } else {
                    if(!password.equals(confirmPassword)) {
                        ToastUtils.toast("两次输入的交易密码不相同");
                    } else {
                        resetMyTradePassword(password);
                    }
                }
                break;
        }
    }

    @Override
    public void request() {

    }

    private void resetMyTradePassword(String newTradePassword) {
        // Carries only the new password plus the common fields from MasterUtils; no old password
        // or SMS code is sent.
        RequestHelper helper = JsRequestHelper.create("resetMyTradePassword.json", null)
                .addParam("newTradePassword", newTradePassword)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // resetMyTradePassword is the only request made here, so this result is its response.
        if(helper.isOk()){
            ToastUtils.toast("设置交易密码成功");
            getActivity().finish();
        }else{
            // The server's header.msg is appended to the failure text.
            ToastUtils.toast("设置交易密码失败" + helper.getString("header.msg"));
        }
        return true;
    }


    private void setPasswordEditTextView() {
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so focus moves on any sixth character, not only on
                // digits.
                if(s.length() == 6) {
                    et_confirmPassword.requestFocus();
                }
            }
        });
    }
}
