/*
 * Shows the member's reports as two tabs in a ViewPager, each a ReportFragment told by its TYPE
 * argument which side it lists: 0 for reports the member made, 1 for reports made against the
 * member. The delegate itself sends no request and handles no clicks. The tab strip is wired to
 * the pager once the adapter is in place.
 */
package com.example.bobo.otobike.activity.mine.myreport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.widget.PagerSlidingTabStrip;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.ReportListAdapter;
import com.example.bobo.otobike.fragment.ReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的举报
 */
public class MyReportDelegate extends MasterViewDelegate {

    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerTabStrip;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;

    @Override
    protected ReportListAdapter getMyAdapter() {
        return new ReportListAdapter(getActivity());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.my_report_pull_listview;
    }

    @Override
    public void initWidget() {
        initViewPager();
    }

    private void initViewPager() {
        // Titles match the fragments by index, so the TYPE 0 fragment is the first tab and the
        // TYPE 1 fragment the second.
        String[] navigationList = new String[]{"我举报他人", "他人举报我"};
        List<Fragment> childFragmentList = new ArrayList<>();

        ReportFragment reportFragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 0);
        reportFragment.setArguments(bundle);
        childFragmentList.add(reportFragment);

        ReportFragment beReportedFragment = new ReportFragment();
        Bundle beReportedBundle = new Bundle();
        beReportedBundle.putInt("TYPE", 1);
        beReportedFragment.setArguments(beReportedBundle);
        childFragmentList.add(beReportedFragment);

        FragmentPagerAdapter fragmentAdapter = new FragmentAdapter(((BaseActivity) getActivity()).getSupportFragmentManager(), childFragmentList, navigationList);
        viewPager.setAdapter(fragmentAdapter);

        viewPager.setOffscreenPageLimit(0);
        // Bound after setAdapter so the strip can read the tab titles from the adapter.
        pagerTabStrip.setViewPager(viewPager);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void initActionBar() {
        setTitle("我的举报");
        setBackAction();
    }

    @Override
    public void request() {

    }
}
