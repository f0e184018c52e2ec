/*
 * Builds the credit task screen from a score header plus a two-tab pager whose first tab is
 * CreditFragment and whose second is CreditTaskFragment. request posts getMemberCreditScore.json,
 * and updateViewDelegate reads body.creditScore as an int into credit_score. The other score
 * screens map body to MoreUserModel, but this one reads the score by path.
 */
package com.example.bobo.otobike.activity.mine.mycreditscore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.widget.PagerSlidingTabStrip;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.CreditTaskAdapter;
import com.example.bobo.otobike.fragment.CreditFragment;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCreditTaskDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.my_credit_task_listview;
    }
    @BindView(id = R.id.credit_score)
    private TextView credit_score;
    @Override
    protected MyBaseAdapter getMyAdapter() {
        return new CreditTaskAdapter(getActivity());
    }
    @Override
    public void initWidget() {
        setListView();
    }
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerTabStrip;
    private void setListView() {
        // Titles are matched to fragments by index: 信用任务 goes with CreditFragment and 我完成的信用任务
        // goes with CreditTaskFragment.
        String[] titles = {"信用任务","我完成的信用任务"};
        List<Fragment> fragments = new ArrayList<>();
        CreditFragment creditFragment = new CreditFragment();
        fragments.add(creditFragment);
        CreditTaskFragment creditTaskFragment = new CreditTaskFragment();
        fragments.add(creditTaskFragment);
        // The pages go through the host activity's support fragment manager, so the activity must
        // be a BaseActivity or the cast throws.
        FragmentPagerAdapter adapter = new FragmentAdapter(((BaseActivity) getActivity()).getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        pagerTabStrip.setViewPager(viewPager);

    }
    @Override
    protected void initActionBar() {
        setTitle("我的信用分");
        setBackAction();
    }
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()){
            if (helper.equalsAction("getMemberCreditScore.json")){
                // The int is turned into text with String.valueOf, because setText given a plain
                // int would treat it as a string resource id.
                int creditScore = helper.getInteger("body.creditScore");
                credit_score.setText(String.valueOf(creditScore));
            }
        }
        return false;
    }
    @Override
    public void request() {
        // Only the score is fetched here. CreditTaskFragment loads its own list through its own
        // delegate.
        getNetData("getMemberCreditScore.json");
    }

    private void getNetData(String api_url) {

        RequestHelper helper = JsRequestHelper.create(api_url, null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }


}
