/*
 * Lists credit-score records from getMemberCreditScoreList.json as CreditModel rows, drawn by
 * CredieListAdapter in a pull list with no dividers. It calls the same action as the consumption
 * and gain lists, but request sends showType 0 and no paging parameters. updateViewDelegate
 * appends each successful reply's rows after the base handling.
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

public class CreditDetailDelegate extends MasterViewDelegate {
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
        setTitle("\u6211\u7684\u4fe1\u7528\u5206                                                                                                                                ");
    }

    private void setListView() {
        initPullListView();
        // Clears the divider after initPullListView has run.
        mListView.setDivider(null);

    }

    @Override
    public void request() {
        // Without getPageInfo, every call carries the same parameters: sortType 1, showType 0 and
        // the master info.
        RequestHelper helper = JsRequestHelper.create("getMemberCreditScoreList.json", null)
                .addParam("sortType", "1")
                .addParam("showType", "0")
                .addParams(MasterUtils.addMasterInfo(getActivity(),null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        // Rows are added only for a successful getMemberCreditScoreList.json reply; the base
        // handling runs first for every reply.
        if (helper.isOk()&&helper.equalsAction("getMemberCreditScoreList.json")){
            List<CreditModel> creditModels = helper.getModelList("body.data.rows", CreditModel.class);
            mAdapter.addDataList(creditModels);
        }
        return true;
    }
}
