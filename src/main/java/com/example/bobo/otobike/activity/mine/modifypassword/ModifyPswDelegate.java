/*
 * Collects the old password and the new one twice, checks them when submit is tapped, and posts
 * them to resetpassword.json. Checking and sending both happen in submit, which widgetClick calls.
 * The reply comes back through updateViewDelegate, which closes the screen after a short delay
 * when the reset succeeds.
 */
package com.example.bobo.otobike.activity.mine.modifypassword;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

public class ModifyPswDelegate extends MasterViewDelegate {
    /**
     * The three inputs are bound without click handling; item_submit is the only view here bound
     * with click = true.
     */
    @BindView(click = false, id = R.id.item_edittext_oldpsw)
    EditText item_edittext_oldpsw;
    @BindView(click = false, id = R.id.item_edittext_psw)
    EditText item_edittext_psw;
    @BindView(click = false, id = R.id.item_edittext_repsw)
    EditText item_edittext_repsw;
    @BindView(click = true, id = R.id.item_submit)
    TextView item_submit;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_modify_psw;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.item_submit:
                submit();
                break;
        }
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("修改登录密码");
        setBackAction();
    }

    @Override
    public void request() {
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a single toast: old
     * password empty, new password empty, confirmation empty, then a mismatch. Nothing is trimmed
     * here before the checks.
     */
    private void submit() {
        String oldPsw = item_edittext_oldpsw.getText().toString();
        if (StringUtils.isEmpty(oldPsw)) {
            showToast("请输入旧密码");
            return;
        }
        String newPsw = item_edittext_psw.getText().toString();
        if (StringUtils.isEmpty(newPsw)) {
            showToast("请输入新密码");
            return;
        }
        String rePsw = item_edittext_repsw.getText().toString();
        if (StringUtils.isEmpty(rePsw)) {
            showToast("请输入确认密码");
            return;
        }

        // The comparison is exact and case-sensitive, so "Abc1" and "abc1" count as different and
        // no request is sent.
        if (!rePsw.equals(newPsw)) {
            showToast("输入的两次密码不一致");
            return;
        } else {
            hideKeyBoard();
            // The old password goes out as usedpassword and the new one as loginPassword, together
            // with the parameters that MasterUtils.addMasterInfo returns.
            RequestHelper helper = JsRequestHelper.create("resetpassword.json", null)
                    .addParam("usedpassword", oldPsw)
                    .addParam("loginPassword", newPsw)
                    .addParams(MasterUtils.addMasterInfo(getActivity(),null));
            helper.loadingSucc = "修改密码成功";
            helper.loading = "正在提交...";
            mOwnerAction.makeHttpRequest(helper);
        }
    }


    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Only a successful resetpassword.json reply triggers the delayed return; any other reply
        // leaves the screen open, and the method returns true in every case.
        if (helper.isOk() && helper.equalsAction("resetpassword.json")) {
            mOwnerAction.onDelayBack();
        }
        return true;
    }
}
