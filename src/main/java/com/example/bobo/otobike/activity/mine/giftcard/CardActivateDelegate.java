/*
 * Lets a member activate a gift card with its password. A text watcher on et_password keeps
 * tv_activate enabled and themed only while the field holds text. A tap sends the trimmed
 * password, with the master info, to memberActivatePresentDefine.json through mOwnerAction and
 * then disables the button. updateViewDelegate handles the reply: code 0 closes the screen, while
 * any other code or a failed request shows a toast.
 */
package com.example.bobo.otobike.activity.mine.giftcard;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 * 公司激活礼品卡
 */

public class CardActivateDelegate extends MasterViewDelegate {
    /**
     * Password field; its contents, trimmed, become the hidePassword request parameter.
     */
    @BindView(id = R.id.et_password)
    EditText et_password;
    /**
     * Registered for clicks, which reach widgetClick under R.id.tv_activate.
     */
    @BindView(id = R.id.tv_activate, click = true)
    TextView tv_activate;

    @Override
    public int getRootLayoutId() {
        return R.layout.card_activate_password;
    }

    /**
     * Left empty; the title and back action are set in initWidget instead.
     */
    @Override
    protected void initActionBar() {
    }

    @Override
    public void initWidget() {
        setTitle("激活礼品卡");
        setBackAction();
        /**
         * 监听输入框
         */
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit, so deleting the last character disables the button and typing
                // re-enables it. This is also the only place that re-enables the button after a
                // tap has disabled it in widgetClick.
                if (et_password.length() != 0) {
                    tv_activate.setEnabled(true);
                    tv_activate.setBackgroundResource(R.drawable.selector_theme_button);
                    tv_activate.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tv_activate.setEnabled(false);
                    tv_activate.setBackgroundResource(R.mipmap.btn_invalid);
                    tv_activate.setTextColor(Color.parseColor("#444e58"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void request() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activate:
                companyActivatePresentDefine();
                // The request is sent first, then the button is disabled and greyed so a second
                // tap cannot resend while waiting. It stays disabled after any reply until the
                // text changes.
                tv_activate.setEnabled(false);
                tv_activate.setBackgroundColor(Color.parseColor("#B2B2B2"));
                break;
        }

    }

    /**
     * 用卡密激活礼品卡
     */
    private void companyActivatePresentDefine() {
        // Builds the activation request from the MasterUtils master info plus hidePassword, which
        // is the trimmed field text, so surrounding spaces are not sent.
        RequestHelper requestHelper = JsRequestHelper.create("memberActivatePresentDefine.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null))
                .addParam("hidePassword", et_password.getText().toString().trim());
        // These set the message shown while the request runs and the one shown after it succeeds.
        requestHelper.loading = "激活中...";
        requestHelper.loadingSucc = "激活成功";
        requestHelper.request(mOwnerAction);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper requestHelper) {
        // There are two failure cases: a request that is not ok toasts that the card is invalid,
        // while an ok reply with a nonzero code toasts that the member is not the company creator.
        if (requestHelper.isOk()) {
            if (requestHelper.getCode() == 0) {
                requestHelper.getString("body.presentRecordID");
                getActivity().finish();
            } else {
                ToastUtils.toast("该会员不是公司创建人!");
            }
        } else {
            ToastUtils.toast("该礼品卡失效");
        }
        return true;
    }
}
