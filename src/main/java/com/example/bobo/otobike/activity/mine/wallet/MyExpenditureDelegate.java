/*
 * Shows the member's expense records in a pull list. request asks getMemberBalanceList.json for
 * one page of balance entries, adding paging info and the member info from MasterUtils.
 * updateViewDelegate appends the rows of each successful reply to the MyBalanceListAdapter made by
 * getMyAdapter.
 */
package com.example.bobo.otobike.activity.mine.wallet;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.MyBalanceListAdapter;
import com.example.bobo.otobike.model.BalanceModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 *  我的支出
 */
public class MyExpenditureDelegate extends MasterViewDelegate {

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
        setTitle("我的支出");
    }

    private void setListView(){
        initPullListView();
        // Runs after initPullListView so the divider is removed from the list it prepared.
        mListView.setDivider(null);
    }

    @Override
    public void request() {
        // balanceType and sortType go out as fixed strings, and getPageInfo supplies the current
        // page parameters.
        RequestHelper helper = JsRequestHelper.create("getMemberBalanceList.json", null)
                .addParam("balanceType", "6")
                .addParam("sortType", "1")
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.request(mOwnerAction);


    }

    @Override
    public boolean updateViewDelegate(RequestHelper data) {
        super.updateViewDelegate(data);
        if (data.isOk() && data.equalsAction("getMemberBalanceList.json")) {
            List<BalanceModel> list = data.getModelList("body.data.rows", BalanceModel.class);
            // Rows are added to what the adapter already holds, so each page extends the list.
            mAdapter.addDataList(list);
        }
        return true;
    }
}
