/*
 * Builds the credit score page from a score header, a two-tab pager of FeedChildFragment lists and
 * two buttons. initWidget fills the pager. request posts getMemberCreditScore.json, and
 * updateViewDelegate puts the returned score into title_value, showing 0 when it is empty. The
 * left button opens PayDepositActivity, and the right one opens MyCreditTaskActivity.
 */
package com.example.bobo.otobike.activity.mine.mycreditscore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.PagerSlidingTabStrip;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.paydeposit.PayDepositActivity;
import com.example.bobo.otobike.fragment.FeedChildFragment;
import com.example.bobo.otobike.model.MoreUserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;

public class CreditDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_credit;
    }
    @BindView(id = R.id.title_value)
    private TextView title_value;

    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerTabStrip;
    /**
     * With click = true, taps reach widgetClick, where the view id decides which screen opens.
     */
    @BindView(click = true, id = R.id.left)
    private TextView left;
    @BindView(click = true, id = R.id.right)
    private TextView right;
    private String deposit = "0.00";
    @Override
    public void initWidget() {
        initFragments();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                SystemUtils.jumpActivity(getContext(), PayDepositActivity.class);

                break;
            case R.id.right:
                SystemUtils.jumpActivity(getContext(), MyCreditTaskActivity.class);

                break;

        }
    }

    /**
     * Both tabs use the same fragment class and differ only by the TYPE int in their arguments: 2
     * for the first tab and 3 for the second. Each title in navigationList must sit at the same
     * index as its fragment, so index 0 pairs 信用分获取 with gainFragment and index 1 pairs 信用分消耗 with
     * consumeFragment.
     */
    private void initFragments() {
        // The child fragments go through the host activity's support fragment manager. getActivity
        // must therefore return a BaseActivity, or the cast throws ClassCastException.
        FragmentManager fragmentManager = ((BaseActivity) getActivity()).getSupportFragmentManager();
        ArrayList<Fragment> list_childFragment = new ArrayList<>();
        String[] navigationList = new String[2];

        FeedChildFragment gainFragment = new FeedChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 2);
        gainFragment.setArguments(bundle);
        list_childFragment.add(gainFragment);
        navigationList[0] = "信用分获取";

        FeedChildFragment consumeFragment = new FeedChildFragment();
        // A separate Bundle is used because each tab carries a different TYPE value.
        Bundle consumeBundle = new Bundle();
        consumeBundle.putInt("TYPE", 3);
        consumeFragment.setArguments(consumeBundle);
        list_childFragment.add(consumeFragment);
        navigationList[1] = "信用分消耗";

        FragmentAdapter fragmentAdapter = new FragmentAdapter(
                fragmentManager,
                list_childFragment, navigationList);
        viewPager.setAdapter(fragmentAdapter);
        // The strip is bound after the adapter is set, so it receives a pager that already has its
        // two pages and titles.
        pagerTabStrip.setViewPager(viewPager);

    }



    @Override
    protected void initActionBar() {
        setTitle("我的信用分");


        setBackAction();

    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            if (helper.equalsAction("getMemberCreditScore.json")) {
                MoreUserModel model = helper.getModel("body", MoreUserModel.class);
                // An empty score shows 0, and any other value is shown as returned.
                if (StringUtils.isNotEmpty(model.creditScore)) {
                    title_value.setText(model.creditScore + "");
                } else {
                    title_value.setText("0");
                }
            }
        }
        return true;
    }

    @Override
    public void request() {
        // This is the same score request as on the other credit score screens, with only master
        // info as parameters and no paging.
        RequestHelper helper = JsRequestHelper.create("getMemberCreditScore.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }
}
