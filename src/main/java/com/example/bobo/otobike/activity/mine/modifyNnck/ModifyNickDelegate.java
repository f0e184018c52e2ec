/*
 * Edits the member's nickname. A 确定 action added to the action bar calls submit, which hides the
 * keyboard, shows a toast on empty input and otherwise sends the text as shortName to
 * updateMyNickName.json. When that request succeeds, updateViewDelegate writes the field's text
 * into the stored UserModel and saves it. It then broadcasts msg_update_user and goes back after a
 * delay.
 */
package com.example.bobo.otobike.activity.mine.modifyNnck;

import android.view.View;
import android.widget.EditText;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.actionbar.AbstractAction;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

/**
 * 修改昵称
 */

public class ModifyNickDelegate extends MasterViewDelegate {

    /**
     * Holds the new nickname; it is read when submitting and read again when the success reply
     * arrives.
     */
    @BindView(id = R.id.item_edittext)
    EditText item_edittext;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_modify_usertext;
    }

    /**
     * Nothing to set up here: the only view is bound by annotation, and the action is added in
     * initActionBar.
     */
    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("修改昵称");
        setBackAction();
        getActionBar().addAction(new AbstractAction("确定") {
            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                // The 确定 button submits the nickname.
                submit();
            }
        });
    }

    /**
     * Left empty; the only request is sent on demand from submit.
     */
    @Override
    public void request() {
    }

    private void submit() {
        hideKeyboard(item_edittext);
        String name = item_edittext.getText().toString();
        // Only an empty string is rejected; the text is not trimmed, either before this check or
        // before it is sent.
        if (StringUtils.isEmpty(name)) {
            showToast("请输入昵称");
        } else {
            RequestHelper requestHelper = JsRequestHelper.create("updateMyNickName.json", null)
                    .addParam("shortName", name).addParams(MasterUtils.addMasterInfo(getActivity(),null));
            requestHelper.loadingSucc = "修改成功";
            requestHelper.loading = "正在提交...";
            mOwnerAction.makeHttpRequest(requestHelper);
        }

    }

    @Override
    public boolean updateViewDelegate(RequestHelper requestHelper) {
        // Both conditions are needed: a failed request, or a reply for another action, leaves the
        // stored user untouched and the screen open.
        if (requestHelper.isOk() && requestHelper.equalsAction("updateMyNickName.json")) {
            UserModel user = UserManager.getUser(getActivity());
            user.shortName = item_edittext.getText().toString();
            user.save(getActivity());
            // The user is saved before msg_update_user is broadcast, so the stored user already
            // holds the new name when the broadcast goes out.
            SystemUtils.broadcast(getActivity(), "msg_update_user");
            mOwnerAction.onDelayBack();
        }
        return true;

    }
}
