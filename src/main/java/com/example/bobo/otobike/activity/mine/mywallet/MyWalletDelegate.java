/*
 * Shows the wallet: a balance line filled from the memberBalance.json reply, a two-tab pager of
 * recharge and expenditure fragments, and a button that opens the recharge page. Tabs are built
 * once in initWidget. The balance is requested from onResume rather than from request(), so it is
 * fetched again each time that hook runs. updateViewDelegate lets the superclass see the reply
 * first, then writes the balance or shows the server's message.
 */
package com.example.bobo.otobike.activity.mine.mywallet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.PagerSlidingTabStrip;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.recharge.RechargeActivity;
import com.example.bobo.otobike.adapter.MyTripAdapter;
import com.example.bobo.otobike.fragment.ExpenditureFragment;
import com.example.bobo.otobike.fragment.RechargeFragment;
import com.example.bobo.otobike.model.BalanceModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;

public class MyWalletDelegate extends MasterViewDelegate {
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerTabStrip;
    @BindView(id = R.id.tt_balance)
    private TextView tt_balance;
    @BindView(id = R.id.recharge,click = true)
    private TextView recharge;
    @Override
    public int getRootLayoutId() {
        return R.layout.my_wallet_pull_listview;
    }

    @Override
    protected MyTripAdapter getMyAdapter() {
        return new MyTripAdapter(getContext());
    }

    @Override
    public void initWidget() {
        initFragments();
    }

    private void initFragments() {
        // The fragment manager comes from the hosting BaseActivity, so getActivity() must return
        // one for this cast to succeed.
        FragmentManager manager = ((BaseActivity) getActivity()).getSupportFragmentManager();
        ArrayList<Fragment> list_childFragment = new ArrayList<>();
        // Fragments and tab titles are matched by index: list entry 0 pairs with navigationList[0]
        // and entry 1 with navigationList[1]. Adding a tab means growing this array and the list
        // together.
        String[] navigationList = new String[2];
        // 充值
        RechargeFragment rechargeFragment = new RechargeFragment();
        list_childFragment.add(rechargeFragment);
        navigationList[0] = "充值";

        // 支出
        ExpenditureFragment expenditureFragment = new ExpenditureFragment();
        list_childFragment.add(expenditureFragment);
        navigationList[1] = "支出";

        FragmentAdapter fragmentAdapter = new FragmentAdapter(manager, list_childFragment, navigationList);
        viewPager.setAdapter(fragmentAdapter);
        pagerTabStrip.setViewPager(viewPager);
    }

    @Override
    protected void initActionBar() {
        setTitle("我的钱包");
        setBackAction();
    }

    @Override
    public void request() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getNetData("memberBalance.json");
    }

    /**
     * Sends only the action name plus the MasterUtils.addMasterInfo fields, and unlike the news
     * list request it sets no loading text.
     */
    private void getNetData(String action) {
        RequestHelper requestHelper = JsRequestHelper.create(action, null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(requestHelper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        if(helper.equalsAction("memberBalance.json")){
            if(helper.isOk()){
                // Reads the object at body.memberBalance. A balanceStr of "12.50", for example, is
                // shown as 尚有余额￥12.50.
                BalanceModel balance = helper.getModel("body.memberBalance",BalanceModel.class);
                tt_balance.setText("尚有余额￥"+balance.balanceStr);
            }else{
                // On a failed reply, the server text at body.msg is shown as a toast instead of
                // touching the balance line.
                showToast(helper.getString("body.msg"));
            }
        }
        return false;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.recharge:
                SystemUtils.jumpActivity(getContext(),RechargeActivity.class);
                break;
        }

    }
}
