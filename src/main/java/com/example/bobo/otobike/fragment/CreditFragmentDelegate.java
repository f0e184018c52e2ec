/*
 * Fills a pull list with the member's credit tasks. initWidget prepares the list, and request
 * sends getMemberCreditScoreDefineList.json with the paging and member parameters.
 * updateViewDelegate passes the returned rows to the adapter.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.CreditTaskAdapter;
import com.example.bobo.otobike.model.CreditTaskModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 * 信用任务: the paged list of credit tasks.
 */
public class CreditFragmentDelegate extends MasterViewDelegate<CreditTaskAdapter> {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pull_list;
    }

    @Override
    protected CreditTaskAdapter getMyAdapter() {
        // Returns a new CreditTaskAdapter bound to this delegate's context each time the base
        // class asks.
        return new CreditTaskAdapter(getContext());
    }

    @Override
    public void initWidget() {
        // The list must be set up here, before any reply arrives, because updateViewDelegate
        // writes into mAdapter.
        initPullListView();
    }

    /**
     * Left empty because this view sits inside a tab and has no action bar of its own.
     */
    @Override
    protected void initActionBar() {

    }

    @Override
    public void request() {
        RequestHelper helper = JsRequestHelper.create("getMemberCreditScoreDefineList.json", null)
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // The base class sees every reply first. Its return value is discarded, and this method
        // always returns true.
        super.updateViewDelegate(helper);
        if (helper.isOk() && helper.equalsAction("getMemberCreditScoreDefineList.json")) {
            // Rows under body.data.rows are parsed as CreditTaskModel and handed to addDataList.
            mAdapter.addDataList(helper.getModelList("body.data.rows", CreditTaskModel.class));
        }
        return true;
    }
}
