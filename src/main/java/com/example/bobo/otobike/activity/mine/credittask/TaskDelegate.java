/*
 * Screen that loads a list of category nodes from the server and lets the user pick one of their
 * names from a drop-down picker. request() sends getcategorylist.json, and updateViewDelegate
 * stores the parsed FaultModel list in listFaultType. A click on tv_task_content builds the picker
 * from that list and writes the chosen name back into the same view. If the click comes before the
 * response has arrived, the picker is shown with no options set.
 */
package com.example.bobo.otobike.activity.mine.credittask;

import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.widget.pickerview.OptionsPopupWindow;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.FaultModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDelegate extends MasterViewDelegate {

    @BindView(id = R.id.tv_task_content, click = true)
    private TextView tv_task_content;

    @BindView(id = R.id.commit, click = true)
    private TextView commit;

    /**
     * Raw list of FaultModel items, filled only by a successful getcategorylist.json response; it
     * stays null until then, and each click reads it afresh.
     */
    private List listFaultType;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task_content:
                //任务内容
                final OptionsPopupWindow optionsPopupWindow = new OptionsPopupWindow(getContext());
                // Names are copied in list order, so a picker index maps straight back to a name;
                // the listener below reads from this same list.
                final ArrayList<String> strings = new ArrayList<String>();
                if (listFaultType != null && listFaultType.size() > 0) {
                    for (int i = 0; i < listFaultType.size(); i++) {
                        FaultModel faultModel = (FaultModel) listFaultType.get(i);
                        strings.add(faultModel.name);
                    }
                    if (strings.size() > 0) {
                        optionsPopupWindow.setPicker(strings);
                    }
                }
                optionsPopupWindow.showAsDropDown(tv_task_content);
                optionsPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 is the first-column index, so with names [A, B] picking index 1
                        // shows B.
                        tv_task_content.setText(strings.get(options1));
                    }
                });
                break;
        }
    }

    @Override
    protected void initActionBar() {
        setTitle("任务");
        setBackAction();
    }

    @Override
    public void request() {
        /**
         * 获取故障类型
         */
        RequestHelper helper = JsRequestHelper
                .create("getcategorylist.json", null)
                .addParam("categoryID", "40a3850a4f984e1aa681c6c18e2b7693")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // The base handling runs before this class parses its own action.
        super.updateViewDelegate(helper);
        if (helper.isOk()) {
            if (helper.equalsAction("getcategorylist.json")) {
                // Replaces any earlier list with the nodes under body.categorys.data.nodes; a
                // failed response leaves the previous list in place.
                listFaultType = helper.getModelList("body.categorys.data.nodes", FaultModel.class);
            }
        }
        return true;
    }
}
