/*
 * Shows the member's credit score screen. request posts getMemberCreditScore.json with the master
 * info params, and updateViewDelegate writes the returned score into tv_wallet. Two rows open the
 * credit gain and credit consume screens. An action bar button labelled 查看明细 opens
 * CreditDetailActivity. initWidget adds that button, and initActionBar sets the back action and
 * the title.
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
import com.example.bobo.otobike.model.MoreUserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 * 类说明  我的信用分
 *
 */
public class ObtaionCreditDelegate extends MasterViewDelegate{
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_obtain_credit;
    }

    /**
     * Holds the score text, which is filled from the response and shows "0" when the returned
     * score is empty.
     */
    @BindView(id = R.id.tv_wallet)
    private TextView tv_wallet;

    /**
     * With click = true, taps on this row are handled in widgetClick, which matches them by
     * R.id.rl_recharge.
     */
    @BindView(id = R.id.rl_recharge, click = true)
    private RelativeLayout rl_recharge;//充值
    @BindView(id = R.id.rl_expend, click = true)
    private RelativeLayout rl_expend;// 消费

    @Override
    public void initWidget() {
        getActionClick();
    }

    /**
     * Adds one text-only action. getDrawable returns 0, so no icon resource is given. The text is
     * white on theme_color, and a tap opens the detail list.
     */
    public void getActionClick() {
        //右侧"查看明细"按钮，点击进入信用分明细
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
                SystemUtils.jumpActivity(getContext(), CreditDetailActivity.class);
            }
        });


    }

    @Override
    public void widgetClick(View v) {
        // Each case opens one screen. The break after each block keeps a recharge tap from falling
        // through and also opening the consume screen.
        switch (v.getId()) {case R.id.rl_recharge: {
            SystemUtils.jumpActivity(getContext(), CreditGainActivity.class);
        }

        break;
            case R.id.rl_expend: {
                SystemUtils.jumpActivity(getContext(), CreditConsumeActivity.class);
            }

            break;

        }
    }
    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("我的信用分");

    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()){
            if (helper.equalsAction("getMemberCreditScore.json")){
                MoreUserModel model = helper.getModel("body",MoreUserModel.class);
                // A non-empty score is shown as returned, so "85" shows 85. When
                // StringUtils.isNotEmpty rejects the score, 0 is shown.
                if(StringUtils.isNotEmpty(model.creditScore)){
                    tv_wallet.setText(model.creditScore+"");
                } else {
                    tv_wallet.setText("0");
                }
            }
        }
        return true;
    }

    @Override
    public void request() {

        // The action name here must match the one checked in updateViewDelegate, or the reply is
        // not applied to the view.
        RequestHelper helper = JsRequestHelper.create("getMemberCreditScore.json",null)
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        mOwnerAction.makeHttpRequest(helper);

    }


}
