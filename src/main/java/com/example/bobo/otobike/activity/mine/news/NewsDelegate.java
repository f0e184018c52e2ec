/*
 * Shows a list, set up by initPullListView, of articles under one fixed navigator, and opens an
 * article when a row is tapped. request() posts webGetArticleListByNavigator.json with the
 * navigator ID, the paging fields from getPageInfo and the master info. A successful reply's
 * body.data.rows are parsed into NavigatorModel items and handed to the adapter. Taps index into
 * the adapter's data list, so positions follow the order in which items were added.
 */
package com.example.bobo.otobike.activity.mine.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.ArticleActivity;
import com.example.bobo.otobike.adapter.PictureTextAdapter;
import com.example.bobo.otobike.model.NavigatorModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

public class NewsDelegate extends MasterViewDelegate {
    /**
     * Holds the last batch of rows parsed from a successful reply.
     */
    private List<NavigatorModel> list;
    @Override
    protected PictureTextAdapter getMyAdapter() {
        return new PictureTextAdapter(getContext());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.pull_listview;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {
        setListView();
    }

    private void setListView() {
        initPullListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Item i of the adapter's data list is cast to NavigatorModel. Only articleID and
                // subTitle are forwarded to ArticleActivity.
                NavigatorModel nav_details = (NavigatorModel) mAdapter.getDataList().get(i);
                bundle.putString("articleID",nav_details.articleID);
                bundle.putString("subTitle",nav_details.subTitle);
                SystemUtils.jumpActivity(getContext(),ArticleActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initActionBar() {
        setTitle("消息");
        setBackAction();
    }

    @Override
    public void request() {
        // The navigatorID value is fixed, so this page always requests the same navigator, with
        // only the paging fields changing between calls.
        RequestHelper requestHelper = JsRequestHelper.create("webGetArticleListByNavigator.json",null)
                .addParam("navigatorID", "7ca7324c-4cec-491e-a091-7027dc114989")
                .addParams(getPageInfo()).addParams(MasterUtils.addMasterInfo(getActivity(),null));
        requestHelper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(requestHelper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        // Failed replies and replies to other actions add nothing to the list.
        if(helper.isOk() && helper.equalsAction("webGetArticleListByNavigator.json")){
            list = helper.getModelList("body.data.rows",NavigatorModel.class);
            mAdapter.addDataList(list);
        }
        return true;
    }
}
