/*
 * Shows a paged list of property houses for one property. The property ID comes from the launching
 * Intent, and each request sends it, together with paging and master info, to
 * getMemberPropertyHouseLIst.json. Rows from body.data.rows go to the adapter, and a failed
 * response shows the server's body.msg as a toast.
 */
package com.example.bobo.otobike.activity.mine.propertyhouse;

import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.PropertyHouseListAdapter;
import com.example.bobo.otobike.model.PropertyHouseModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * 设备房列表
 */
public class PropertyHouseListDelegate extends MasterViewDelegate {

    /**
     * Taken from the "propertyID" Intent extra in initWidget and sent with every page request.
     */
    private String propertyID;
    private List propertyHouseList;

    @Override
    protected PropertyHouseListAdapter getMyAdapter() {
        return new PropertyHouseListAdapter(getContext());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_listview_ty;
    }

    @Override
    public void initWidget() {
        // The ID is read before the pull list is set up, so it is in place before any request()
        // sends it.
        getData();
        setListView();

    }

    private void getData() {
        propertyID = getActivity().getIntent().getStringExtra("propertyID");
    }

    private void setListView() {
      initPullListView();
    }

    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("设备房列表");
    }

    @Override
    public void request() {
        RequestHelper requestHelper = JsRequestHelper.create("getMemberPropertyHouseLIst.json", null)
                .addParam("propertyID", propertyID)
                .addParams(getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        requestHelper.request(mOwnerAction);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        super.updateViewDelegate(helper);
        // Responses for other actions get only the base handling done by super; a failed list
        // response adds no rows and shows body.msg instead.
        if (helper.equalsAction("getMemberPropertyHouseLIst.json")){
            if (helper.isOk()){
                propertyHouseList = helper.getModelList("body.data.rows",PropertyHouseModel.class);
                mAdapter.addDataList(propertyHouseList);
            }else {
                showToast(helper.getString("body.msg"));
            }
        }
        return false;
    }



}
