/*
 * Shows a paged pull list of the member's balance records. request() asks
 * getMemberBalanceList.json for the current page with balanceType 999 and sortType 1.
 * updateViewDelegate hands the returned rows to a MyBalanceListAdapter. Failures show the server's
 * header.msg as a toast.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.MyBalanceListAdapter;
import com.example.bobo.otobike.model.BalanceModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

public class RechargeDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my_pull_list;
    }

    @Override
    protected MyBalanceListAdapter getMyAdapter() {
        return new MyBalanceListAdapter(getContext());
    }

    @Override
    public void initWidget() {
        setListView();
    }

    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("我的明细");
    }

    private void setListView() {

        // The pull list is initialised before mListView's divider is removed.
        initPullListView();
        mListView.setDivider(null);

    }

    @Override
    public void request() {
        RequestHelper requestHelper = JsRequestHelper.create("getMemberBalanceList.json", null);
        // getPageInfo supplies the paging parameters, so each call asks for the page the base
        // delegate is on.
        requestHelper.addParams(getPageInfo());
        requestHelper.addParam("balanceType", "999");
        requestHelper.addParam("sortType", "1");
        requestHelper.addParams(MasterUtils.addMasterInfo(getActivity(), null));
        requestHelper.loading = "加载中...";
        requestHelper.request(mOwnerAction);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // The base class sees every reply first. This method then passes body.data.rows to the
        // adapter's addDataList.
        super.updateViewDelegate(helper);
        if (helper.isOk()) {
            if (helper.equalsAction("getMemberBalanceList.json")) {
                List<BalanceModel> balanceModelList = helper.getModelList("body.data.rows", BalanceModel.class);
                mAdapter.addDataList(balanceModelList);
            }
        } else {
            ToastUtils.toast(helper.getString("header.msg"));
        }
        return true;
    }
}
