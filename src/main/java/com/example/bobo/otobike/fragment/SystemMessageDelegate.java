/*
 * Loads the user's push-message list for one dictionary ID into a pull-to-refresh list. initWidget
 * reads that ID from the fragment arguments and then sets up the list view. request posts
 * getMyPushMessageList.json with the ID, the current page info and the master info from
 * MasterUtils. updateViewDelegate hands the data.rows of a successful reply to the adapter. The ID
 * has to be stored before any request builds its parameters.
 */
package com.example.bobo.otobike.fragment;

import android.os.Bundle;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.PushMessageListAdapter;
import com.example.bobo.otobike.model.MessageModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

public class SystemMessageDelegate extends MasterViewDelegate {
    /**
     * Stays null when the fragment has no arguments or they lack a "dictionaryID" entry; the null
     * is then passed as-is to addParam.
     */
    private String dictionaryID = null;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pull_list;
    }

    @Override
    public void initWidget() {
        Bundle bundle = this.getFragment().getArguments();
        if (bundle != null) {
            dictionaryID = bundle.getString("dictionaryID");
        }
        // Runs after the ID is read, so anything the list setup triggers already sees the stored
        // dictionaryID.
        initPullListView();
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void onReceiveMsg(String msgCode, Bundle bundle) {
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only on first display: reloads from the first page.
        super.onResume();
    }

    @Override
    protected PushMessageListAdapter getMyAdapter() {
        return new PushMessageListAdapter(getContext());
    }

    @Override
    public void request() {
        // Paging fields from getPageInfo and the master info are merged into the same parameter
        // set, so the server gets the filter and the page together.
        RequestHelper requestHelper = JsRequestHelper.create("getMyPushMessageList.json", null)
                .addParam("dictionaryID", dictionaryID)
                .addParams(getPageInfo()).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        requestHelper.request(mOwnerAction);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper rh) {
        super.updateViewDelegate(rh);
        // Replies to other actions, or failed ones, still go through super but add nothing; the
        // method returns true either way.
        if (rh.isOk() && rh.equalsAction("getMyPushMessageList.json")) {
            List<MessageModel> messages = rh.getModelList("data.rows", MessageModel.class);
            // Rows are appended to what the adapter already holds; the first page clears it.
            mAdapter.addDataList(messages);
        }

        return true;
    }

}
