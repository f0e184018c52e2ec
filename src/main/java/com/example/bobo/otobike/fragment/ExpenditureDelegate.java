/*
 * Loads the wallet's expenditure entries into a pull-to-refresh list. initWidget prepares the
 * list, and request sends getMemberBalanceList.json with balanceType "6", sortType "1", the
 * current page info and the master info. updateViewDelegate checks that the reply is OK and that
 * its action name matches. It then reads body.data.rows as BalanceModel items and hands them to
 * the BalanceListAdapter that getMyAdapter creates.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.BalanceListAdapter;
import com.example.bobo.otobike.model.BalanceModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * 类描述：钱包-支出
 */
public class ExpenditureDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pull_list;
    }

    @Override
    protected BalanceListAdapter getMyAdapter() {
        return new BalanceListAdapter(getContext());
    }

    @Override
    protected void initActionBar() {
    }
    @Override
    public void initWidget() {
        setListView();
    }

    private void setListView() {
        initPullListView();
        mListView.setDivider(null);
    }

    @Override
    public void request() {
        RequestHelper helper = JsRequestHelper.create("getMemberBalanceList.json", null)
                .addParam("balanceType", "6")
                .addParam("sortType", "1")
                .addParams(this.getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));

        // The request goes through mOwnerAction, and updateViewDelegate recognises its reply by
        // the action name getMemberBalanceList.json.
        helper.request(mOwnerAction);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        if (helper.isOk()) {
            if (helper.equalsAction("getMemberBalanceList.json")) {
                List list = helper.getModelList("body.data.rows", BalanceModel.class);
                mAdapter.addDataList(list);
            }
        }
        // Returns true on success and on failure alike; a reply that is not OK adds nothing to the
        // list.
        return true;
    }

}
