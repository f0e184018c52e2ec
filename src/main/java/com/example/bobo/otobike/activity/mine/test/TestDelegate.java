/*
 * Builds a two-tab screen. initWidget creates a JurisdictionFragment and a
 * PropertyHouseListFragment and wraps them, with the titles, in a FragmentAdapter on the host's
 * support fragment manager. It then links the pager to the tab strip. The delegate issues no
 * requests and handles no clicks.
 */
package com.example.bobo.otobike.activity.mine.test;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.annotation.CoderClassDesc;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.widget.PagerSlidingTabStrip;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.fragment.JurisdictionFragment;
import com.example.bobo.otobike.fragment.PropertyHouseListFragment;

import java.util.ArrayList;
import java.util.List;

@CoderClassDesc(author = "coder", date = "2016-9-1", desc = "mine desc")
public class TestDelegate extends MasterViewDelegate {
    @BindView(id = R.id.id_viewpager)
    private ViewPager id_viewpager;

    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerSlidingTabStrip;

    /**
     * Titles pair with fragments by index, so the first title labels JurisdictionFragment and the
     * second PropertyHouseListFragment; adding a tab means adding to both lists in the same order.
     */
    private String[] titles={"物业","设备房"};

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initWidget() {
        initViewPager();
    }

    private void initViewPager() {
        // 初始化fragment
        List<Fragment> fragments=new ArrayList<>();
        // The adapter below casts the host activity to BaseActivity to reach its support fragment
        // manager, so this delegate needs a BaseActivity host.
        JurisdictionFragment jurisdictionFragment = new JurisdictionFragment();
        PropertyHouseListFragment propertyHouseListFragment = new PropertyHouseListFragment();
        fragments.add(jurisdictionFragment);
        fragments.add(propertyHouseListFragment);

        // 创建fragment的适配器
        FragmentPagerAdapter fragmentAdapter = new FragmentAdapter(
                ((BaseActivity) getActivity()).getSupportFragmentManager(),
                fragments, titles);
        // viewpage设置adapter
        id_viewpager.setAdapter(fragmentAdapter);
        // 预加载的页面个数
        id_viewpager.setOffscreenPageLimit(0);
        // 设置pagertab交互，这一步别忘了
        pagerSlidingTabStrip.setViewPager(id_viewpager);
    }

    @Override
    protected void initActionBar() {
        this.setBackAction();
        this.setTitle("我的授权");
    }

    @Override
    public void request() {

    }

    @Override
    public void widgetClick(View v) {

    }
}
