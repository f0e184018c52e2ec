/*
 * Lists the member's red packets in a pull list backed by MyRedPacketAdapter. request posts
 * getMemberBonus.json with type 1, the master info and the current page info; updateViewDelegate
 * then replaces the adapter's contents with the returned rows. The request is sent again each time
 * the page resumes.
 */
package com.example.bobo.otobike.activity.mine.myredpacket;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.MyRedPacketAdapter;
import com.example.bobo.otobike.model.RedPacketModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketDelegate extends MasterViewDelegate {

    private ArrayList<RedPacketModel> lists;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my_pull_list;
    }

    @Override
    public void initWidget() {
        initPullListView();

        lists = new ArrayList<>();

    }

    @Override
    protected void initActionBar() {
        setTitle("我的红包");
        setBackAction();
    }

    @Override
    protected MyBaseAdapter getMyAdapter() {
        return new MyRedPacketAdapter(getActivity());
    }

    @Override
    public void request() {
        RequestHelper requestHelper = JsRequestHelper.create("getMemberBonus.json?", null)
                .addParam("type", "1")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                .addParams(getPageInfo());
        // Text shown while the request is in flight.
        requestHelper.loading = "加载中...";
        requestHelper.request(mOwnerAction);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            List<RedPacketModel> currentData = helper.getModelList("body.data.rows", RedPacketModel.class);
            // Clearing before adding means each successful response replaces the whole list, so
            // rows from a later page are not appended after earlier ones.
            mAdapter.clear();
            mAdapter.addDataList(currentData);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        request();
    }
}
