/*
 * Shows the member's wallet balance and rows that open recharge records, expenses, red packets and
 * gift cards. Each onResume sends memberBalance.json with the member info, so the balance is
 * fetched again whenever the page comes back into view, for example after returning from a
 * recharge. updateViewDelegate writes the balance into tv_wallet, or shows the server message when
 * the reply fails. The action bar also gets a text button that opens CapitalDetailActivity.
 */
package com.example.bobo.otobike.activity.mine.wallet;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.giftcard.GiftCardActivity;
import com.example.bobo.otobike.activity.mine.myredpacket.MyRedPacketActivity;
import com.example.bobo.otobike.activity.mine.recharge.RechargeActivity;
import com.example.bobo.otobike.model.BalanceModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 *  我的钱包
 */

public class WalletDelegate extends MasterViewDelegate {

    /**
     * Receives the balance text; the four rows below are bound with click = true so their taps
     * reach widgetClick.
     */
    @BindView(id = R.id.tv_wallet)
    private TextView tv_wallet;
    @BindView(id = R.id.rl_recharge,click = true)  //充值记录
    private RelativeLayout rl_recharge;
    @BindView(id = R.id.rl_expend,click = true)     //我的支出
    private RelativeLayout rl_expend;
    @BindView(id = R.id.rl_red_packet,click = true) //我的红包
    private RelativeLayout rl_red_packet;
    @BindView(id = R.id.rl_gift_card,click = true)  //我的礼品卡
    private RelativeLayout rl_gift_card;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {
        // Each row opens its own activity; any other view id is ignored.
        switch (v.getId()){
            case R.id.rl_recharge:  //充值记录
                SystemUtils.jumpActivity(getContext(), RechargeActivity.class);
                break;
            case R.id.rl_expend:    //我的支出
                SystemUtils.jumpActivity(getContext(), MyExpendActivity.class);
                break;
            case R.id.rl_red_packet: //我的红包
                SystemUtils.jumpActivity(getContext(), MyRedPacketActivity.class);
                break;
            case R.id.rl_gift_card:  //我的礼品卡
                SystemUtils.jumpActivity(getContext(), GiftCardActivity.class);
                break;
        }
    }

    @Override
    protected void initActionBar() {
        setTitle("我的钱包");
        setBackAction();
        // Adds the detail button after the title and back action are set.
        getActionClick();
    }

    @Override
    public void request() {

    }

    @Override
    public boolean updateViewDelegate(RequestHelper data) {
        super.updateViewDelegate(data);
        // Only memberBalance.json replies are handled: a successful one shows balanceStr after a
        // yuan sign, so "12.50" becomes "￥12.50", and a failed one toasts body.msg.
        if (data.equalsAction("memberBalance.json")){
            if (data.isOk()){
                BalanceModel balanceModel = data.getModel("body.memberBalance" ,BalanceModel.class);
                tv_wallet.setText("￥" + balanceModel.balanceStr);
            }else {
                showToast(data.getString("body.msg"));
            }
        }
        return false;
    }

    public void getActionClick() {
        // The action shows the text 查看明细 in white on the theme color and opens
        // CapitalDetailActivity when tapped.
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
                SystemUtils.jumpActivity(getContext(), CapitalDetailActivity.class);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in request refreshes the balance each time the page resumes.
        getNetData("memberBalance.json");
    }
    private void getNetData(String action) {
        // Builds the request for the given action with the member info merged in and sends it
        // through the owner action.
        RequestHelper helper = JsRequestHelper.create(action,null)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        mOwnerAction.makeHttpRequest(helper);

    }
}
