/*
 * Shows a pull-to-refresh list of articles under one fixed navigatorID. request() calls
 * webGetArticleListByNavigator.json with that id, the page params and the master info.
 * updateViewDelegate appends the rows found at body.data.rows to the OneTextAdapter that
 * getMyAdapter supplies. Tapping a row opens ArticleActivity with that row's articleID and
 * subTitle.
 */
package com.example.bobo.otobike.activity.mine.aboutus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.ArticleActivity;
import com.example.bobo.otobike.adapter.OneTextAdapter;
import com.example.bobo.otobike.model.NavigatorModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * 功能介绍
 */
public class FunctionDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.pull_listview;
    }

    @Override
    public void initWidget() {
        setListView();
    }

    private void setListView() {
        // initPullListView must run first, since the divider and click listener below are set on
        // the mListView it prepares.
        initPullListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row is cast to NavigatorModel, the same type updateViewDelegate adds, and
                // position is used directly as the index into mAdapter's data list.
                NavigatorModel navigatorModel = (NavigatorModel) mAdapter.getDataList().get(position);
                bundle.putString("articleID", navigatorModel.articleID);
                bundle.putString("subTitle", navigatorModel.subTitle);
                SystemUtils.jumpActivity(getContext(), ArticleActivity.class, bundle);
            }
        });
    }

    @Override
    public void request() {

        // getPageInfo() contributes the list's paging params, and the master info params are added
        // last.
        RequestHelper helper= JsRequestHelper.create("webGetArticleListByNavigator.json",null).addParam("navigatorID","1156802e-cdf3-4bb0-96da-f47e19231140").addParams(getPageInfo()).addParams(MasterUtils.addMasterInfo(getActivity(),null));
        // The text set here is shown while the request is in flight.
        helper.loading="加载中...";
        mOwnerAction.makeHttpRequest(helper);

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // The base class's handling runs for every response, before the rows are appended here.
        super.updateViewDelegate(helper);
        if(helper.isOk()){
            if(helper.equalsAction("webGetArticleListByNavigator.json")){
                List<NavigatorModel> list=helper.getModelList("body.data.rows",NavigatorModel.class);
                // Rows are appended rather than replacing the list, so any items already in the
                // adapter stay.
                mAdapter.addDataList(list);
            }
        }
        return true;
    }

    @Override
    protected OneTextAdapter getMyAdapter() {
        return new OneTextAdapter(getContext());
    }
    @Override
    protected void initActionBar() {
        setTitle("功能介绍");
        setBackAction();
    }


}
