/*
 * Shows a paged property list and a bottom dialog for picking an area one level at a time. request
 * loads getPropertyList.json into the PropertyListAdapter, and tapping a property opens
 * PropertyHouseListActivity with its propertyID. Tapping the area text opens the dialog, which
 * walks the area tree by requesting getCityList.json with the chosen node's id. updateViewDelegate
 * fills the dialog list and moves depth up or down according to isBack. depth, isBack,
 * myAddressInfo and the dialog views are shared between the click handlers and updateViewDelegate.
 */
package com.example.bobo.otobike.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.propertyhouse.PropertyHouseListActivity;
import com.example.bobo.otobike.adapter.PropertyListAdapter;
import com.example.bobo.otobike.address.AreaAdapter;
import com.example.bobo.otobike.address.AreaInfo;
import com.example.bobo.otobike.address.BottomMenuAlertDialog;
import com.example.bobo.otobike.address.MyAddressInfo;
import com.example.bobo.otobike.model.PropertyModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * 类描述：辖区
 */
public class JurisdictionDelegate extends MasterViewDelegate {
    @BindView(id = R.id.area,click = true)
    TextView area;                 //行政区域弹框

    /**
     * Id of the top of the area tree, sent when the dialog opens and when going back to the first
     * level.
     */
    private String rootID = "914fef407b3b46809889b203456e1864";  //根区域id
    private BottomMenuAlertDialog bottomMenuAlertDialog;  //自定义的dialog
    /**
     * The latest child list from getCityList.json, null before the first reply. Reopening the
     * dialog seeds the new adapter with the level last shown, until the root reply replaces it.
     */
    private List cityList;//接受查询地址的数据
    private MyAddressInfo myAddressInfo;  //存放地址的bean
    private AreaAdapter areaAdapter;
    private ImageView iv_back;
    /**
     * Count of levels loaded in the dialog. Opening resets it to 0, each forward reply raises it
     * and each back reply lowers it, so the root list shows at depth 1 and a pick there sets the
     * province.
     */
    private int depth = 0;  //区级上面的状态
    /**
     * Tells the next getCityList.json reply whether it came from the back arrow (lower depth) or
     * from a pick (raise depth).
     */
    private boolean isBack = false;  //判断返回按钮

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_jurisdiction;  //初始化布局
    }

    @Override
    protected PropertyListAdapter getMyAdapter() {
        return new PropertyListAdapter(getContext());  //物业的adapter
    }

    @Override
    protected void initActionBar() {  //初始化标题

    }

    @Override
    public void initWidget() {
        // Created once per widget setup, so names and ids picked in an earlier dialog session
        // remain until a new pick overwrites them.
        myAddressInfo = new MyAddressInfo();
        setListView();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.area:
                showAddressList();
                break;
        }
    }

    private void setListView() {  //下拉刷新
        initPullListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are PropertyModel items from the property list reply; only propertyID is
                // passed on, under the extra of the same name.
                PropertyModel pm = (PropertyModel) mAdapter.getDataList().get(position);
                String propertyID = pm.propertyID;
                Intent intent = new Intent();
                intent.setClass(getContext(), PropertyHouseListActivity.class);
                intent.putExtra("propertyID", propertyID);
                SystemUtils.jumpActivityWithIntent(getContext(), intent);
            }
        });
    }

    @Override
    public void request() {
        RequestHelper helper = JsRequestHelper.create("getPropertyList.json", null)
                .addParams(this.getPageInfo())
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.getUrl();
        helper.request(mOwnerAction);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {  //更新视图中的数据
        super.updateViewDelegate(helper);
        // Both actions share this callback, so each block checks its action name first; a failed
        // reply of either kind toasts body.msg.
        if (helper.equalsAction("getPropertyList.json")) {
            if (helper.isOk()) {
                List propertyList = helper.getModelList("body.data.rows", PropertyModel.class);  //获取物业列表
                mAdapter.addDataList(propertyList);  //添加到物业首页
            } else {
                showToast(helper.getString("body.msg"));
            }
        }
        if (helper.equalsAction("getCityList.json")) {
            if (helper.isOk()) {
                cityList = helper.getModelList("body.citys.data.nodes", AreaInfo.class);  //获取查询地址
                // A non-empty level replaces the dialog list and shifts depth. For example, a pick
                // at depth 2 raises it to 3, and back from depth 3 lowers it to 2. The back arrow
                // is visible only above depth 1, so the root list never shows it.
                if (cityList.size() > 0) {
                    areaAdapter.clear();
                    areaAdapter.addDataList(cityList);
                    if (isBack) {
                        depth--;
                    } else {
                        depth++;
                    }
                    if (depth > 1) {
                        iv_back.setVisibility(View.VISIBLE);
                    } else {
                        iv_back.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // An empty level means the last pick had no children. depth resets to 0, the
                    // area text shows the province, city and county names joined by spaces (picks
                    // A, B, C give "A B C"), and the dialog closes.
                    depth = 0;
                    area.setText(myAddressInfo.getProvinceName() + " " + myAddressInfo.getCityName() + " " + myAddressInfo.getCountyName());
                    bottomMenuAlertDialog.dismiss();
                }
            } else {
                showToast(helper.getString("body.msg"));
            }
        }

        // Returns false for every reply, whether or not it was handled.
        return false;
    }

    private void showAddressList() {

        // Each tap builds a new dialog and adapter, so iv_back, areaAdapter and
        // bottomMenuAlertDialog always refer to the dialog shown last.
        bottomMenuAlertDialog = new BottomMenuAlertDialog(getContext(), R.layout.dialog_select_address);
        bottomMenuAlertDialog.show();
        ListView listView = (ListView) bottomMenuAlertDialog.findViewById(R.id.listView);
        iv_back = (ImageView) bottomMenuAlertDialog.findViewById(R.id.iv_back);

        areaAdapter = new AreaAdapter(getContext());
        areaAdapter.addDataList(cityList);
        listView.setAdapter(areaAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // A pick is a forward step, so isBack is cleared before the child request is sent.
                isBack = false;
                AreaInfo areaInfo = (AreaInfo) areaAdapter.getDataList().get(position);
                String name = areaInfo.name;
                String id = areaInfo.id;

                // depth names the level on screen: 1 sets the province fields, 2 the city fields,
                // 3 the county fields and 4 the Zhen fields. Each level writes its name and id
                // through both of its setters (e.g. setProvinceName and setShengName) before the
                // id is sent as the next rootID.
                switch (depth) {
                    case 1:
                        myAddressInfo.setProvinceName(name);
                        myAddressInfo.setShengName(name);

                        myAddressInfo.setProvinceID(id);
                        myAddressInfo.setShengID(id);
                        break;
                    case 2:
                        myAddressInfo.setCityName(name);
                        myAddressInfo.setShiName(name);

                        myAddressInfo.setCityID(id);
                        myAddressInfo.setShiID(id);
                        break;
                    case 3:
                        myAddressInfo.setCountyName(name);
                        myAddressInfo.setXianName(name);

                        myAddressInfo.setCountyID(id);
                        myAddressInfo.setXianID(id);
                        break;
                    case 4:
                        myAddressInfo.setZhenName(name);

                        myAddressInfo.setZhenID(id);
                        break;
                }
                getListData(id);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reloads the parent's list: the root list from depth 2, or the list under
                // the chosen province from depth 3. The reply then lowers depth by one.
                isBack = true;
                switch (depth) {
                    case 2:
                        getListData(rootID);
                        break;
                    case 3:
                        getListData(myAddressInfo.getProvinceID());
                        break;
                }

            }
        });
        // depth and isBack are reset before the root request so that its reply lands at depth 1.
        depth = 0;
        isBack = false;
        getListData(rootID);
    }

    private void getListData(String id) {
        // Every level request carries the page info and the parent node id as rootID;
        // updateViewDelegate handles the reply under the action getCityList.json.
        RequestHelper helper = JsRequestHelper.create("getCityList.json", null)
                .addParams(this.getPageInfo())
                .addParam("rootID", id)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.request(mOwnerAction);
    }
}
