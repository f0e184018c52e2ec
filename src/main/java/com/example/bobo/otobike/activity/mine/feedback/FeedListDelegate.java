/*
 * Two-tab screen that pages between a feedback history list and a complaint history list.
 * initWidget builds two FeedChildFragment instances, each given a TYPE argument, and pairs them
 * with tab titles in a FragmentAdapter. It then binds the ViewPager to the tab strip, and it makes
 * no requests of its own.
 */
package com.example.bobo.otobike.activity.mine.feedback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.widget.PagerSlidingTabStrip;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.fragment.FeedChildFragment;

import java.util.ArrayList;

public class FeedListDelegate extends MasterViewDelegate {

    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;

    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerTabStrip;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_feedback_listv;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {
        initFragments();
    }

    @Override
    protected void initActionBar() {
        setTitle("历史反馈");
        setBackAction();
    }

    @Override
    public void request() {

    }

    private void initFragments() {
        // Casts the host to BaseActivity to reach its support fragment manager, so the host
        // activity must be one.
        FragmentManager fm = ((BaseActivity) getActivity()).getSupportFragmentManager();
        ArrayList<Fragment> list_childFragment = new ArrayList<>();
        String[] navigationList = new String[2];
        Bundle bundle;
        FeedChildFragment childFragment = new FeedChildFragment();
        //传递参数
        bundle = new Bundle();
        // TYPE 0 is handed to the first fragment through its arguments and pairs with the feedback
        // history title at index 0.
        bundle.putInt("TYPE", 0);
        childFragment.setArguments(bundle);
        list_childFragment.add(childFragment);
        navigationList[0] = "历史反馈";

        childFragment = new FeedChildFragment();
        //传递参数
        bundle = new Bundle();
        // TYPE 1 marks the second fragment, which pairs with the complaint history title at index
        // 1.
        bundle.putInt("TYPE", 1);
        childFragment.setArguments(bundle);
        list_childFragment.add(childFragment);
        navigationList[1] = "历史投诉";

        // The fragment list and the title array are in the same order, so pager position n gets
        // navigationList[n] as its tab title.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(fm, list_childFragment, navigationList);
        viewPager.setAdapter(fragmentAdapter);
        // The tab strip is bound only after the pager has its adapter.
        pagerTabStrip.setViewPager(viewPager);
    }
}
