/*
 * Shows a paged list of reports in one of two modes, chosen by the fragment's TYPE argument. Mode
 * 0 loads getMyAgainstList.json. Mode 1 loads getOneObjectAgainstList.json, filtered by the stored
 * user's ID as objectID. Both replies pass body.data.rows to the adapter. Tapping a row opens
 * ReportDetailsActivity with that row's againstID and the mode. type is read in request(), so the
 * click handler uses the mode of the last request.
 */
package com.example.bobo.otobike.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.myreport.ReportDetailsActivity;
import com.example.bobo.otobike.adapter.ReportListAdapter;
import com.example.bobo.otobike.model.ReportModel;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.util.List;

public class ReportFragmentDelegate extends MasterViewDelegate {

    /**
     * Stays -1 until request() reads TYPE. A TYPE other than 0 or 1 sends no request at all.
     */
    private int type = -1;//0我的举报，1用户举报

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pull_list;
    }

    @Override
    protected ReportListAdapter getMyAdapter() {
        // Both branches build the same adapter class, so the mode never changes the adapter, even
        // if this runs before request() has set type.
        if(type == 0){
            return new ReportListAdapter(getContext());
        }else {
            return new ReportListAdapter(getContext());
        }
    }

    @Override
    public void initWidget() {
        setListView();
    }

    @Override
    protected void initActionBar() {
    }
    /*初始化网络加载更多的下拉列表*/
    private void setListView() {
        initPullListView();

        mListView.setDivider(null);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's data list directly, and each entry is cast to
                // ReportModel.
                ReportModel reportModel = (ReportModel) mAdapter.getDataList().get(position);
                String againstID = reportModel.againstID;
                Bundle bundle = new Bundle();
                bundle.putString("AGAINST_ID", againstID);
                // The mode travels with againstID so the details screen knows which list the
                // report came from.
                bundle.putInt("type", type);
                SystemUtils.jumpActivity(getContext(), ReportDetailsActivity.class, bundle);
            }
        });
    }
    @Override
    public void request() {
        // The fragment must have arguments. If TYPE is absent, Bundle.getInt returns 0 and the
        // screen loads mode 0.
        type = getFragment().getArguments().getInt("TYPE");

        if(type == 0){
            //我的举报
            RequestHelper requestHelper = JsRequestHelper.create("getMyAgainstList.json", null);
            requestHelper.addParams(getPageInfo());
            requestHelper.addParam("sortType", "1");
            // The two modes send different objectDefineID values, each fixed per request.
            requestHelper.addParam("objectDefineID", "8a2f462a5a68aae5015a6909da710178");
            requestHelper.addParams(MasterUtils.addMasterInfo(getActivity(), null));
            requestHelper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(requestHelper);
        }else if(type == 1){
            UserModel userModel = UserManager.getUser(getContext());
            RequestHelper requestHelper = JsRequestHelper.create("getOneObjectAgainstList.json", null);
            requestHelper.addParams(getPageInfo());
            requestHelper.addParam("sortType", "1");
            requestHelper.addParam("objectDefineID", "8af5993a4fbb5116014fbb7f483700ad");
            requestHelper.addParams(MasterUtils.addMasterInfo(getActivity(), null));
            // objectID is added only when a stored user with an ID exists; otherwise the request
            // goes out without it.
            if (userModel != null && userModel.userId != null) {
                requestHelper.addParam("objectID", userModel.userId);
            }
            requestHelper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(requestHelper);
        }
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // After the base class handles the reply, both list actions pass their rows to the adapter
        // the same way. Failed replies add nothing here.
        super.updateViewDelegate(helper);
        if(helper.isOk()){
            if(helper.equalsAction("getMyAgainstList.json")){//刷新网络数据
                //body.data.rows
                List<ReportModel> myReportList = helper.getModelList("body.data.rows", ReportModel.class);
                mAdapter.addDataList(myReportList);
            }else if(helper.equalsAction("getOneObjectAgainstList.json")){
                //body.data.rows
                List<ReportModel> myReportList = helper.getModelList("body.data.rows", ReportModel.class);
                mAdapter.addDataList(myReportList);
            }
        }
        return true;
    }



}
