/*
 * Shows the member's trips as MyRouteModel rows from getMemberVehicleUseList.json in a pull list
 * that uses MyTripAdapter. request builds each call with getPageInfo, and updateViewDelegate
 * appends the reply's rows and toggles an empty view. The use_bike button opens BasicMapActivity.
 */
package com.example.bobo.otobike.activity.mine.myTrips;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.adapter.MyTripAdapter;
import com.example.bobo.otobike.model.MyRouteModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

public class MyTripDelegate extends MasterViewDelegate {
    @BindView(id = R.id.empty_view)
    private LinearLayout empty_view;
    @BindView(click = true, id = R.id.use_bike)
    private TextView use_bike;

    @Override
    public int getRootLayoutId() {
        return R.layout.pull_listview;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.use_bike:
                SystemUtils.jumpActivity(getContext(), BasicMapActivity.class);
                break;
        }
    }

    /**
     * Returns a new MyTripAdapter, built on this delegate's context, for the pull list.
     */
    @Override
    protected MyTripAdapter getMyAdapter() {
        return new MyTripAdapter(getContext());
    }

    @Override
    public void initWidget() {
        setListView();

    }

    private void setListView() {

        initPullListView();


    }

    @Override
    protected void initActionBar() {
        setTitle("我的行程");
        setBackAction();
    }


    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // The base handling runs first on every reply, before this screen's own check.
        super.updateViewDelegate(helper);
        if (helper.isOk() && helper.equalsAction("getMemberVehicleUseList.json")) {
            List<MyRouteModel> list = helper.getModelList("body.data.rows", MyRouteModel.class);
            // New rows are appended rather than replacing the old ones, so the empty check below
            // counts everything loaded so far. If page one gave 10 trips and a later page gives 0,
            // the count stays 10 and empty_view stays hidden.
            mAdapter.addDataList(list);
            if(mAdapter.getDataList().size()==0){
                empty_view.setVisibility(View.VISIBLE);
            }else{
                empty_view.setVisibility(View.GONE);
            }

        }
        return true;
    }

    @Override
    public void request() {
        RequestHelper helper = JsRequestHelper.create("getMemberVehicleUseList.json", null)
                .addParam("sortType", "1")
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        // Sent with helper.request(mOwnerAction) and with no loading text, unlike the screens here
        // that call makeHttpRequest.
        helper.request(mOwnerAction);

    }

}
