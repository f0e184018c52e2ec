/*
 * Drives a feedback form. initWidget attaches a character counter to the text box and loads the
 * stored user, whose phone is later sent as the contact. Tapping submit checks the text and posts
 * it to submitFeed.json through the owner action, together with the parameters from
 * MasterUtils.addMasterInfo. updateViewDelegate receives the reply: it closes the screen on
 * success or shows the server's message on failure. The action bar adds a history button that
 * opens FeedListActivity.
 */
package com.example.bobo.otobike.activity.mine.supportus;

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
import com.example.bobo.otobike.activity.mine.feedback.FeedListActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

public class SupportUsDelegate extends MasterViewDelegate {
    /**
     * Loaded in initWidget; submit reads its phone, so it must be set before the first submit.
     */
    private UserModel userModel;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_feedback;
    }
    @BindView(click = true,id = R.id.item_submit)
    TextView item_submit;
    @BindView(click = true,id = R.id.number)
    TextView number;
    @BindView(id = R.id.context)
    EditText context;

    @Override
    public void initWidget() {
        setEditText();

        userModel = UserManager.getUser(getContext());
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
                // Shows the current length over 200, so 37 characters shows "37/200"; this line
                // only displays the count and does not shorten the text.
                number.setText(s.length()+"/200");
            }
        });
    }

    @Override
    protected void initActionBar() {
        setTitle("意见反馈");
        setBackAction();
        getActionBar().addAction(new AbstractAction("历史反馈") {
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

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.item_submit:
                submit();//提交
                break;
        }
    }

    private void submit() {
        String text = context.getText().toString();
        // Blank input only raises a toast; no request is built.
        if (StringUtils.isEmpty(text)) {
            showToast("请输入投诉内容");
        }else {
            hideKeyBoard();
            RequestHelper helper = JsRequestHelper.create("submitFeed.json", null);
            // The contact comes from the user loaded in initWidget, and the parameters returned by
            // MasterUtils.addMasterInfo are merged into the same request.
            helper.addParam("content",text).addParam("contact",userModel.phone)
            .addParam("title","用户意见").addParams(MasterUtils.addMasterInfo(getActivity(),null));
            helper.loadingSucc = "提交成功";
            helper.loading = "正在提交...";
            this.mOwnerAction.makeHttpRequest(helper);
        }
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Any failed reply, whatever its action, shows the header.msg string from the response; a
        // successful submit clears the box before the activity finishes.
        if (helper.isOk()) {
            if (helper.equalsAction("submitFeed.json")) {
                context.setText("");
                getActivity().finish();
            }
        }else {
            ToastUtils.toast(helper.getString("header.msg"));
        }
        return true;
    }
}
