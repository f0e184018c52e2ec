/*
 * Lists credit-score gain records as CreditModel rows from getMemberCreditScoreList.json, using
 * CredieListAdapter in a pull list without dividers. Its request is the same as the consumption
 * list's: sortType 1, getPageInfo paging and the master info. Both screens therefore receive rows
 * from the same action, and updateViewDelegate appends each successful reply's rows.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.CredieListAdapter;
import com.example.bobo.otobike.model.CreditModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * 信用分获取
 */
public class CreditGainDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my_pull_list;
    }

    @Override
    protected CredieListAdapter getMyAdapter() {
        return new CredieListAdapter(getContext());
    }

    @Override
    public void initWidget() {
        setListView();
    }

    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("信用分获取");
    }

    private void setListView() {
        initPullListView();
        // Clears the divider after initPullListView has run.
        mListView.setDivider(null);
    }


    @Override
    public void request() {
        RequestHelper helper = JsRequestHelper.create("getMemberCreditScoreList.json", null)
                .addParam("sortType", "1")
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        // The base handling runs first on every reply; rows are appended only when the reply is a
        // success for getMemberCreditScoreList.json.
        if (helper.isOk()&&helper.equalsAction("getMemberCreditScoreList.json")){
            List<CreditModel> creditModels = helper.getModelList("body.data.rows", CreditModel.class);
            mAdapter.addDataList(creditModels);
        }
        return true;
    }

}
