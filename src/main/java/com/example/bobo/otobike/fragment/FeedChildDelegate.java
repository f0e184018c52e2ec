/*
 * Backs several list screens (feedback, reports, credit scores and deposits) with one delegate
 * chosen by the integer TYPE fragment argument. initWidget reads TYPE into type and then sets up
 * the list. getMyAdapter, request and the item click handler all branch on type, so until TYPE is
 * read they behave as type 0. request builds one action per type. updateViewDelegate routes each
 * reply by its action name and parses the rows into the model class that action returns.
 */
package com.example.bobo.otobike.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.feedback.FeedBackDetailsActivity;
import com.example.bobo.otobike.adapter.CredieListAdapter;
import com.example.bobo.otobike.adapter.DepositListAdapter;
import com.example.bobo.otobike.adapter.FeedBackListAdapter;
import com.example.bobo.otobike.adapter.ReportListAdapter;
import com.example.bobo.otobike.model.CreditModel;
import com.example.bobo.otobike.model.DepositModel;
import com.example.bobo.otobike.model.FeedbackModel;
import com.example.bobo.otobike.model.ReportModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * 类描述：意见反馈，举报管家，voc单，充值/支付/押金订单
 */

public class FeedChildDelegate extends MasterViewDelegate {
    /**
     * Holds 0 until initWidget reads TYPE, and is read again at every click, request and adapter
     * creation.
     */
    private int type;//根据传入的值判断item布局

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pull_list;
    }

    @Override
    protected MyBaseAdapter getMyAdapter() {
        MyBaseAdapter adapter = null;
        // Types 0 and 3 share FeedBackListAdapter, and types 4 and 5 share DepositListAdapter. For
        // example, TYPE 4 yields a DepositListAdapter, while a value outside 0 to 5 leaves adapter
        // null.
        switch (type) {
            case 0:
                adapter = new FeedBackListAdapter(getContext());
                break;
            case 1:
                adapter = new ReportListAdapter(getContext());
                break;
            case 2:
                adapter = new CredieListAdapter(getContext());
                break;
            case 3:
                adapter = new FeedBackListAdapter(getContext());
                break;
            case 4:
                adapter = new DepositListAdapter(getContext());
                break;
            case 5:
                adapter = new DepositListAdapter(getContext());
                break;
        }
        return adapter;
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    public void initWidget() {
        // If the bundle has no TYPE key, Bundle.getInt returns 0 and the screen acts as the
        // feedback list; a null arguments bundle throws here.
        type = getFragment().getArguments().getInt("TYPE");
        setListView();
    }

    private void setListView() {
        initPullListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 0:
                        Bundle bundle = new Bundle();
                        // The cast holds because type 0 fills the adapter from getMyFeedList.json
                        // parsed as FeedbackModel; the model travels to FeedBackDetailsActivity
                        // under the key FeedbackModel.
                        FeedbackModel feedbackModel = (FeedbackModel) mAdapter.getDataList().get(position);
                        bundle.putSerializable("FeedbackModel", feedbackModel);
                        SystemUtils.jumpActivity(getContext(), FeedBackDetailsActivity.class, bundle);
                        break;
                    case 1:
                        Bundle reportBundle = new Bundle();
                        ReportModel reportModel = (ReportModel) mAdapter.getDataList().get(position);
                        // Report rows open the same detail activity, but under the key ReportModel
                        // rather than FeedbackModel.
                        reportBundle.putSerializable("ReportModel", reportModel);
                        SystemUtils.jumpActivity(getContext(), FeedBackDetailsActivity.class, reportBundle);
                        break;
                    case 2:
                        CreditModel bean = (CreditModel) mAdapter.getDataList().get(position);
                        break;
                    case 3:

                        break;
                    case 4:

                        break;
                    case 5:

                        break;

                }
            }
        });
    }

    @Override
    public void request() {
        if (type == 0) {
            // The feed list builds its paging by hand instead of using getPageInfo. pageSize goes
            // into pageNumber, and pageIndex goes into both page and currentpage, each turned into
            // a string by concatenation.
            RequestHelper helper = JsRequestHelper.create("getMyFeedList.json", null)
                    .addParam("pageNumber", pageSize + "")
                    .addParam("page", pageIndex + "")
                    .addParam("currentpage", pageIndex + "")
                    .addParam("sortType", "1")
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            // Each request that is built sets this loading text and is sent through
            // mOwnerAction.makeHttpRequest rather than helper.request.
            helper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(helper);
        } else if (type == 1) {
            RequestHelper helper = JsRequestHelper.create("getMyAgainstList.json", null)
                    .addParams(this.getPageInfo())
                    .addParam("sortType", "1")
                    .addParam("objectDefineID", "8af5993a4fdaf145014fde16a40800d9")
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            helper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(helper);
        } else if (type == 2) {
            // The credit score request carries no page info, only the sort order and master info.
            RequestHelper helper = JsRequestHelper.create("getMemberCreditScoreList.json", null)
                    .addParam("sortType", "1")
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            helper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(helper);
        } else if (type == 3) {

        } else if (type == 4) {
            // The deposit request adds showType "0" to the paging, sort and master parameters.
            RequestHelper helper = JsRequestHelper.create("getMyDepositSaveList.json", null)
                    .addParams(this.getPageInfo())
                    .addParam("showType", "0")
                    .addParam("sortType", "1")
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            helper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(helper);
        } else if (type == 5) {
        }

    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        if (helper.isOk()) {
            // Replies are matched by action name rather than by type. The feed list reads
            // body.list, while the deposit, report and credit replies read body.data.rows into
            // their own model classes.
            if (helper.equalsAction("getMyFeedList.json")) {
                List feedbackModels = helper.getModelList("body.list", FeedbackModel.class);
                mAdapter.addDataList(feedbackModels);
            } else if (helper.equalsAction("getMyDepositSaveList.json")) {
                List depositModels = helper.getModelList("body.data.rows", DepositModel.class);
                mAdapter.addDataList(depositModels);
            } else if (helper.equalsAction("getMyAgainstList.json")) {
                List reportModels = helper.getModelList("body.data.rows", ReportModel.class);
                mAdapter.addDataList(reportModels);
            } else if (helper.equalsAction("getMemberCreditScoreList.json")) {
                List creditModels = helper.getModelList("body.data.rows", CreditModel.class);
                mAdapter.addDataList(creditModels);
            }

        } else {
            // Any reply that is not OK, whatever its action, shows header.msg as a toast.
            ToastUtils.toast(helper.getString("header.msg"));
        }

        // Returns true on both the success and the failure path.
        return true;
    }
}
