/*
 * Detail screen showing one feedback or complaint item, with a paged list of replies below it.
 * getData reads the item from the launching Intent's extras, fills the time and text views, and
 * sets the title to feedback reply or complaint reply. request() asks getFeedbackList.json for the
 * replies using the item's ID. updateViewDelegate then appends each page of parsed replies to the
 * list adapter.
 */
package com.example.bobo.otobike.activity.mine.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.FeedBackDetailsAdapter;
import com.example.bobo.otobike.model.FeedbackDetailsModel;
import com.example.bobo.otobike.model.FeedbackModel;
import com.example.bobo.otobike.model.ReportModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

public class FeedBackDetailsDelegate extends MasterViewDelegate {

    @BindView(id = R.id.time)
    private TextView time;

    @BindView(id = R.id.comment)
    private TextView comment;

    /**
     * getData sets at most one of these two models, depending on which extra is present; request()
     * picks its branch by whether feedbackModel is null.
     */
    private FeedbackModel feedbackModel;
    private ReportModel reportModel;

    /**
     * Copy of pageIndex taken at each request and sent as the page parameter.
     */
    private int page = 1;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_feedback_details;
    }

    @Override
    public void initWidget() {
        getData();
        setListView();
    }

    private void setListView() {
        initPullListView();
        // Removes the row dividers between replies.
        mListView.setDivider(null);
    }

    @Override
    protected FeedBackDetailsAdapter getMyAdapter() {
        return new FeedBackDetailsAdapter(getContext());
    }

    private void getData() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // The FeedbackModel extra takes priority; the ReportModel extra is read only when it is
        // absent.
        feedbackModel = (FeedbackModel) bundle.getSerializable("FeedbackModel");
        if (feedbackModel == null) {
            reportModel = (ReportModel) bundle.getSerializable("ReportModel");
            if (reportModel != null) {
                time.setText(reportModel.againstTimeString);
                comment.setText(reportModel.againstContent);
                setTitle("投诉回复");
            }
        } else {
            time.setText(feedbackModel.time);
            comment.setText(feedbackModel.content);
            setTitle("反馈回复");
        }
    }

    @Override
    protected void initActionBar() {
        setBackAction();
    }

    @Override
    public void request() {
        // pageIndex is kept by the base class; its current value is sent as the page parameter
        // alongside the fields that getPageInfo adds.
        page = pageIndex;
        if (feedbackModel != null) {
            RequestHelper helper = JsRequestHelper
                    .create("getFeedbackList.json", null)
                    .addParam("feedID", feedbackModel.feedID)
                    .addParam("page", String.valueOf(page))
                    .addParams(getPageInfo())
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            helper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(helper);
        } else {
            // Complaints use the same reply endpoint, passing the complaint's againstID as the
            // feedID parameter.
            RequestHelper helper = JsRequestHelper
                    .create("getFeedbackList.json", null)
                    .addParam("feedID", reportModel.againstID)
                    .addParam("page", String.valueOf(page))
                    .addParams(getPageInfo())
                    .addParams(MasterUtils.addMasterInfo(getActivity(), null));
            helper.loading = "加载中...";
            mOwnerAction.makeHttpRequest(helper);
        }
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        if (helper.isOk()) {
            if (helper.equalsAction("getFeedbackList.json")) {
                List<FeedbackDetailsModel> list = helper.getModelList("body.list", FeedbackDetailsModel.class);
                // Appends rather than replaces, so each further page adds its replies below the
                // earlier ones.
                mAdapter.addDataList(list);
            }
        } else {
            // no replies yet
            if (helper.getCode() == 10018) {
                // Any other error code shows nothing more from this method.
                ToastUtils.toast("暂无回复");
            }
        }
        return true;
    }
}
