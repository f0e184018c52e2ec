/*
 * Shows the member's deposit amount and links to paying the deposit, returning it and viewing its
 * history. initWidget first shows the default "0.00" held in deposit. request then fetches
 * getMemberTotalInfo.json, and updateViewDelegate replaces the amount with the first row's
 * deposit, formatted by StringUtils.formatMoney. The action bar gains a text action that opens
 * CreditPayActivity, and the two row layouts open PayDepositActivity and ReturnDepositActivity.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.paydeposit.PayDepositActivity;
import com.example.bobo.otobike.activity.mine.returndeposit.ReturnDepositActivity;
import com.example.bobo.otobike.model.MoreUserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

public class MyCreditruleDelegate extends MasterViewDelegate {
    @BindView(click = true, id = R.id.rl_expend)
    private RelativeLayout rl_expend;
    @BindView(click = true, id = R.id.rl_recharge)
    private RelativeLayout rl_recharge;
    @BindView(id = R.id.tv_wallet)
    private TextView tv_wallet;

    /**
     * Starts at "0.00" so the wallet text has a value before any reply, and afterwards holds the
     * last non-empty deposit received.
     */
    private String deposit = "0.00";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mycredit;
    }

    /**
     * Sends the given action with only the MasterUtils.addMasterInfo parameters and no loading
     * text.
     */
    private void getNetData(String action) {
        RequestHelper helper = JsRequestHelper.create(action, null)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.rl_recharge:
                SystemUtils.jumpActivity(getContext(), PayDepositActivity.class);
                break;
            case R.id.rl_expend:
                SystemUtils.jumpActivity(getContext(), ReturnDepositActivity.class);
                break;
        }
    }

    @Override
    public void initWidget() {
        // This first display uses the raw default without formatMoney, so it reads "￥0.00" until a
        // reply arrives.
        tv_wallet.setText("￥" + deposit);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk() && helper.equalsAction("getMemberTotalInfo.json")) {
            List<MoreUserModel> moreUserList = helper.getModelList("body.data.rows", MoreUserModel.class);
            // Only the first row is read. No row, or an empty deposit value, keeps the amount
            // already shown.
            MoreUserModel moreUserModel = moreUserList.isEmpty() ? new MoreUserModel() : moreUserList.get(0);
            if (StringUtils.isNotEmpty(moreUserModel.deposit)) {
                deposit = moreUserModel.deposit;
                // The field keeps the raw string from the server; only the text on screen goes
                // through formatMoney.
                tv_wallet.setText("￥" + StringUtils.formatMoney(deposit));
            }

        }


        return false;
    }


    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("押金");
        getActionClick();
    }

    public void getActionClick() {
        // Adds a text action (getDrawable returns 0) whose label is opaque white #ffffffff on
        // R.color.theme_color; tapping it opens CreditPayActivity.
        getActionBar().addAction(new ActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "查看明细";
            }

            @Override
            public int getTextColor() {
                return Color.parseColor("#ffffffff");
            }

            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                SystemUtils.jumpActivity(getContext(), CreditPayActivity.class);
            }
        });
    }

    @Override
    public void request() {
        // This is the screen's only network call, and updateViewDelegate above handles its reply.
        getNetData("getMemberTotalInfo.json");

    }
}
