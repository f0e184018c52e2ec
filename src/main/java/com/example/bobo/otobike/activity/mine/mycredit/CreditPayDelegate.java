/*
 * Shows DepositModel rows in a pull list with no dividers. request sends sortType 1, showType 0
 * and the master info, with a loading message. updateViewDelegate lets the base handling see every
 * reply, then appends the rows of a successful getMyDepositSaveList.json reply.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.DepositListAdapter;
import com.example.bobo.otobike.model.DepositModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * Deposit history list, built from getMyDepositSaveList.json rows with DepositListAdapter.
 */
public class CreditPayDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my_pull_list;
    }

    @Override
    protected DepositListAdapter getMyAdapter() {
        return new DepositListAdapter(getContext());
    }

    @Override
    public void initWidget() {
        setListView();
    }

    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("我的押金");
    }

    private void setListView() {
        initPullListView();
        // Clears the row divider after initPullListView has run.
        mListView.setDivider(null);
    }

    @Override
    public void request() {
        // No getPageInfo parameters are added, so every call sends the same request.
        RequestHelper helper = JsRequestHelper.create("getMyDepositSaveList.json", null)
                .addParam("sortType", "1")
                .addParam("showType", "0")
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        if (helper.isOk()&&helper.equalsAction("getMyDepositSaveList.json")){
            List<DepositModel> depositModels = helper.getModelList("body.data.rows", DepositModel.class);
            // The rows are appended to what the adapter already holds, and an empty rows list adds
            // nothing.
            mAdapter.addDataList(depositModels);
        }
        return true;
    }
}
