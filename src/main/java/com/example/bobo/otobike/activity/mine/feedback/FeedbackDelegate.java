/*
 * Complaint entry screen where the user types text while a counter shows its length. The submit
 * button posts the text to submitAgainst.json with fixed object and category IDs plus the master
 * info. On success the text box is cleared and the activity closes; on failure the server's
 * header.msg is shown as a toast. An action-bar button opens FeedListActivity for past entries.
 */
package com.example.bobo.otobike.activity.mine.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.actionbar.AbstractAction;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

public class FeedbackDelegate extends MasterViewDelegate {

    @BindView(id = R.id.context)
    EditText context;

    @BindView(id = R.id.item_submit, click = true)
    TextView item_submit;

    @BindView(id = R.id.number, click = true)
    TextView number;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initWidget() {
        setEditText();
    }

    private void setEditText() {
        context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, so 37 typed characters show 37/200; this
                // listener only displays the count.
                number.setText(s.length() + "/200");
            }
        });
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
    protected void initActionBar() {
        setTitle("投诉");
        setBackAction();
        // Extra action-bar button labelled for complaint history, with the theme colour as its
        // background.
        getActionBar().addAction(new AbstractAction("历史投诉") {
            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                SystemUtils.jumpActivity(getActivity(), FeedListActivity.class);
            }
        });
    }

    @Override
    public void request() {

    }

    private void submit() {
        String feedback = context.getText().toString();

        // Empty text stops here with a prompt, and no request is sent.
        if (StringUtils.isEmpty(feedback)) {
            showToast("请输入投诉内容");
        } else {

            // The keyboard is hidden before the request's loading message appears.
            hideKeyBoard();

            RequestHelper helper = JsRequestHelper
                    .create("submitAgainst.json", null)
                    .addParam("againstContent", feedback)
                    .addParam("objectName", "天天骑")
                    .addParam("objectDefineID", "8af5993a4fdaf145014fde16a40800d9")
                    .addParam("objectID", "8a2f462a5a3bba52015a3c1852ea0220")
                    .addParam("categoryID", "45fc95e8562f4c0ba649ef4219f86833")
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            // The success and loading messages are carried on the helper for the request layer to
            // show.
            helper.loadingSucc = "投诉成功";
            helper.loading = "正在提交...";
            mOwnerAction.makeHttpRequest(helper);
        }
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Handles both success and failure itself and returns true for every response.
        if (helper.isOk()) {
            if (helper.equalsAction("submitAgainst.json")) {
                // Clearing the box also fires the text watcher, which resets the counter to 0/200.
                context.setText("");
                getActivity().finish();
            }
        } else {
            // A failed response from any action shows the message at header.msg.
            ToastUtils.toast(helper.getString("header.msg"));
        }
        return true;
    }
}
