/*
 * Drives a paged pull list of credit score items. request posts
 * getMemberCreditScoreDefineList.json with paging and master info params, and updateViewDelegate
 * adds the rows found under body.data.rows to the adapter. Tapping a row opens
 * ReportDetailsActivity with that row's creditScoreDefineID. MyCreditTaskDelegate uses it as the
 * second tab of its pager.
 */
package com.example.bobo.otobike.activity.mine.mycreditscore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.myreport.ReportDetailsActivity;
import com.example.bobo.otobike.adapter.CreditAdapter;
import com.example.bobo.otobike.model.CreditModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 *  我完成的信用分
 */
public class CreditTaskFragmentDelegate extends MasterViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pull_list;
    }
    @Override
    public void initWidget() {
        setListView();
    }
    @Override
    protected CreditAdapter getMyAdapter() {
        return new CreditAdapter(getContext());
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void request() {
        // getPageInfo supplies the paging params, so each call asks for one page of the list.
        RequestHelper helper = JsRequestHelper.create("getMemberCreditScoreDefineList.json",null)
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        // Sets a loading text for this request. The score requests on the other screens set none.
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    private void setListView() {

        // Must run before mListView is used on the next lines.
        initPullListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Bundle bundle;
                // position indexes straight into the adapter's data list, so the tapped row maps
                // to the CreditModel at the same index.
                CreditModel creditModel = (CreditModel) mAdapter.getDataList().get(position);
                String  againstID = creditModel.creditScoreDefineID;

                bundle = new Bundle();
                // The row id is passed under the key AGAINST_ID.
                bundle.putString("AGAINST_ID", againstID);
                SystemUtils.jumpActivity(getContext(), ReportDetailsActivity.class, bundle);
            }
        });
    }
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            if (helper.equalsAction("getMemberCreditScoreDefineList.json")) {
                List<CreditModel> creditModels = helper.getModelList("body.data.rows", CreditModel.class);
                // Each page's rows go through addDataList rather than replacing the list.
                mAdapter.addDataList(creditModels);

            }else if (helper.equalsAction("getMemberCreditScoreDefineList.json")){

            }
        }
        return true;

    }

}
