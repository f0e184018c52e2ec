/*
 * Builds a tabbed message screen. Each resume starts a tab list with a "全部" entry and requests the
 * messageType dictionary; on success the dictionary entries are appended and one
 * SystemMessageFragment is made per entry. The fragments and tab titles go into a FragmentAdapter
 * on the ViewPager, and the tab strip is then bound to that pager. navigationList is shared
 * between the request step and the response step, so the response has to arrive after
 * getDictionary() has reset it.
 */
package com.example.bobo.otobike.activity.mine.pushnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.base.BaseActivity;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.widget.PagerSlidingTabStrip;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.fragment.SystemMessageFragment;
import com.example.bobo.otobike.model.NavigationModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;
import java.util.List;

public class PushNewsDelegate extends MasterViewDelegate{

    /**
     * Rebuilt on every dictionary response; fragment i belongs to navigationList entry i.
     */
    private ArrayList<Fragment> list_childFragment;
    private SystemMessageFragment childFragment;

    @BindView(id = R.id.pagerTabStrip)
    private PagerSlidingTabStrip pagerTabStrip;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    private ArrayList<NavigationModel> navigationList;

    @Override
    public int getRootLayoutId() {
        return R.layout.news_pull_listview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen refetches the dictionary and rebuilds
        // all tabs.
        getDictionary();
    }

    private void getDictionary() {
        // A fresh list each time keeps tabs from piling up across resumes, and the "全部" entry
        // always stays first.
        navigationList = new ArrayList<>();
        NavigationModel navigationModel = new NavigationModel();
        navigationModel.name = "全部";
        navigationList.add(navigationModel);
        RequestHelper requestHelper = JsRequestHelper.create("getdictionary.json", null)
                .addParam("code","messageType")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                ;
        requestHelper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(requestHelper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // A failed response builds no tabs.
        if (helper.isOk()){
            if (helper.equalsAction("getdictionary.json")){
                List list = helper.getModelList("body.list", NavigationModel.class);
                navigationList.addAll(list);
                initFragments();
            }
        }
        return true;
    }

    private void initFragments() {
        list_childFragment = new ArrayList<>();
        for (int i = 0; i < navigationList.size(); i++) {
            childFragment = new SystemMessageFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its entry's dictionaryID as an argument; the "全部" entry never has
            // that field set here.
            bundle.putString("dictionaryID",navigationList.get(i).dictionaryID);
            childFragment.setArguments(bundle);
            list_childFragment.add(childFragment);
        }
        // The activity's support FragmentManager is used, not a child manager of some fragment.
        FragmentManager childFragmentManager = ((BaseActivity) getActivity()).getSupportFragmentManager();
        String[] titles = new String[navigationList.size()];
        // titles[i] labels the fragment built for entry i, so both loops must walk navigationList
        // in the same order.
        for (int i = 0; i < navigationList.size(); i++) {
            titles[i] = navigationList.get(i).name;
        }
        FragmentAdapter adapter = new FragmentAdapter(childFragmentManager, list_childFragment, titles);
        viewPager.setAdapter(adapter);
        pagerTabStrip.setViewPager(viewPager);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("消息");
        setBackAction();
    }

    @Override
    public void request() {

    }

}
