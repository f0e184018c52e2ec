/*
 * Drives the deposit screen: it shows the paid deposit amount, offers buttons to pay or return a
 * deposit, and hosts two FeedChildFragment tabs in a ViewPager. Each time the page resumes it
 * posts getMemberTotalInfo.json. The response comes back through updateViewDelegate, which copies
 * the first row's deposit into the deposit field and the header amount. Until a response with a
 * non-empty deposit arrives, the header shows the starting value "0.00". Taps on the left and
 * right header views open the pay and return screens.
 */
package com.example.bobo.otobike.activity.mine.mydeposit;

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
import com.example.bobo.otobike.activity.mine.returndeposit.ReturnDepositActivity;
import com.example.bobo.otobike.fragment.FeedChildFragment;
import com.example.bobo.otobike.model.MoreUserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositDelegate extends MasterViewDelegate {


    @BindView(id= R.id.title)
    private TextView title;
    @BindView(id= R.id.title_value)
    private TextView title_value;
    @BindView( click=true,id = R.id.left)
    private TextView left;
    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerTabStrip;
    @BindView(click=true,id = R.id.right)
    private TextView right;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;


    /**
     * Deposit amount as a string; it keeps its previous value when a response row carries an empty
     * deposit.
     */
    private String  deposit = "0.00";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public void initWidget() {
        initTop();
        initFragments();
    }


    private void initTop(){
        title.setText("已交押金");
        // Shows the raw starting string, giving "￥0.00"; later values go through
        // StringUtils.formatMoney instead.
        title_value.setText("￥"+deposit);
        left.setText("交押金");
        right.setText("退还押金");
    }

    private void initFragments(){
        FragmentManager fragmentManager = ((BaseActivity) getActivity()).getSupportFragmentManager();
        ArrayList<Fragment> list_childFragment = new ArrayList<>();
        // Tab titles pair with the fragments by index: the TYPE 4 fragment gets the first title
        // and the TYPE 5 fragment the second.
        String[] navigationList = new String[]{"交押金", "退还押金"};

        FeedChildFragment childFragment = new FeedChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 4);
        childFragment.setArguments(bundle);
        list_childFragment.add(childFragment);

        FeedChildFragment returnFragment= new FeedChildFragment();
        Bundle returnBundle = new Bundle();
        returnBundle.putInt("TYPE", 5);
        returnFragment.setArguments(returnBundle);
        list_childFragment.add(returnFragment);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(fragmentManager,list_childFragment,navigationList);

        viewPager.setAdapter(fragmentAdapter);
        // Bound after setAdapter so the strip can build its tabs from the adapter's titles.
        pagerTabStrip.setViewPager(viewPager);
    }

    /**
     * Left empty: the deposit is fetched from onResume through getNetData instead.
     */
    @Override
    public void request() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.left:
                SystemUtils.jumpActivity(getContext(), PayDepositActivity.class);
                break;
            case R.id.right:
                SystemUtils.jumpActivity(getContext(),ReturnDepositActivity.class);
                break;
        }
    }

    @Override
    protected void initActionBar() {
        setTitle("押金");
        setBackAction();
    }

    /**
     * 获取服务器响应的信息
     */
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()){
            // Only the member summary response is handled; other actions and failed responses
            // leave the view unchanged.
            if (helper.equalsAction("getMemberTotalInfo.json")){
                List<MoreUserModel> moreUserList = helper.getModelList("body.data.rows", MoreUserModel.class);
                // Only the first row is read; a row whose deposit is "299" updates the field to
                // "299" and shows ￥ followed by formatMoney's rendering of it.
                MoreUserModel moreUserModel = moreUserList.get(0);
                if (StringUtils.isNotEmpty(moreUserModel.deposit)){
                    deposit = moreUserModel.deposit;
                    title_value.setText("￥"+StringUtils.formatMoney(deposit));
                }
            }
        }
        return false;
    }

    /**
     * Builds a request for the given action with the parameters MasterUtils.addMasterInfo produces
     * for this activity, and hands it to the owning action to send.
     */
    private void getNetData(String action){
        RequestHelper helper = JsRequestHelper.create(action, null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume brings the amount up to date when the user comes back from
        // the pay or return screens.
        getNetData("getMemberTotalInfo.json");
    }
}
