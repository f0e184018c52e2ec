/*
 * Shows help articles for one fixed navigator in a divider-free pull list. request sends
 * webGetArticleListByNavigator.json with the navigator ID, paging info and master info.
 * updateViewDelegate appends each returned page of NavigatorModel rows to the OneTextAdapter. A
 * tap on a row opens ArticleActivity with that row's articleID and subTitle.
 */
package com.example.bobo.otobike.activity.mine.help;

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

public class HelpDelegate extends MasterViewDelegate<OneTextAdapter> {


    @Override
    protected OneTextAdapter getMyAdapter() {
        return new OneTextAdapter(getContext());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.pull_listview;
    }

    @Override
    public void initWidget() {
        setListView();
    }

    /**
     * initPullListView is called before mListView is used for the divider and the click listener.
     */
    private void setListView() {
        initPullListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The tapped position i indexes the adapter's data list directly. The row's
                // articleID and subTitle go into the Bundle under keys of the same names.
                NavigatorModel navigatorModel = mAdapter.getDataList().get(i);
                bundle.putString("articleID", navigatorModel.articleID);
                bundle.putString("subTitle", navigatorModel.subTitle);
                SystemUtils.jumpActivity(getContext(), ArticleActivity.class, bundle);
            }
        });
    }


    @Override
    public void request() {
        // The navigator ID is a fixed string, so this screen lists the same navigator's articles
        // each time, one page at a time as getPageInfo gives.
        RequestHelper requestHelper = JsRequestHelper.create("webGetArticleListByNavigator.json", null)
                .addParam("navigatorID","73f642be-361f-492a-8b88-bcabb320648b")
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        requestHelper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(requestHelper);

    }

    @Override
    public boolean updateViewDelegate(RequestHelper requestHelper) {
        // The superclass handles the reply first. The equalsAction check keeps replies for other
        // actions from touching the list.
        super.updateViewDelegate(requestHelper);
        if (requestHelper.isOk()) {
            if (requestHelper.equalsAction("webGetArticleListByNavigator.json")) {
                List<NavigatorModel> navigatorModels = requestHelper.getModelList("body.data.rows",NavigatorModel.class);
                // Rows are only appended here, never cleared, so each page lands below the
                // previous ones.
                mAdapter.addDataList(navigatorModels);
            }

        }
        return true;
    }

    /**
     * Nothing is handled here; row taps go through the list's item listener instead.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void initActionBar() {
        setTitle("帮助");
        setBackAction();
    }
}
