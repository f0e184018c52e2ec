/*
 * Shows a start-riding prompt. request asks the server for the "beginUseMessage" system parameter.
 * updateViewDelegate sends a successful getSystemParameter.json reply to doGetSystemParameter,
 * which spreads the returned text over tv_text and tv_next. A click on use_bike opens
 * BasicMapActivity. A login message or an add-reward message resets pageIndex to 1, clears the
 * adapter and requests again.
 */
package com.example.bobo.otobike.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

public class UseBikeDelegate extends MasterViewDelegate {
    @BindView(id = R.id.use_bike, click = true)
    private TextView use_bike;
    @BindView(id = R.id.tv_next, click = true)
    private TextView tv_next;
    @BindView(id = R.id.tv_text,click = true)
    private TextView tv_text;


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_use_bike;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void onReceiveMsg(String msgCode, Bundle bundle) {
        if (msgCode != null) {
            // Both message codes take the same path: back to page 1, empty the adapter, fetch
            // again. The comparison ignores case.
            if (msgCode.equalsIgnoreCase("msg_login")) {
                pageIndex = 1;
                mAdapter.clear();
                request();
            } else if (msgCode.equalsIgnoreCase("msg_add_reward")) {
                pageIndex = 1;
                mAdapter.clear();
                request();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        // Only use_bike has a case, so clicks on tv_next and tv_text fall through with no effect.
        switch (v.getId()) {
            case R.id.use_bike:
                SystemUtils.jumpActivity(getContext(), BasicMapActivity.class);
                break;
        }
    }

    @Override
    public void request() {
       getSystemParameter("beginUseMessage");
    }
    private void getSystemParameter(String code){
        // The "code" parameter sent here is read back from the helper's parameter map in
        // doGetSystemParameter to tell which parameter the reply belongs to.
        RequestHelper helper = JsRequestHelper.create("getSystemParameter.json", null).addParam("code",code)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
       mOwnerAction.makeHttpRequest(helper);
    }
    // First space-separated part goes to tv_text, the last of the rest to tv_next
    private void doGetSystemParameter(RequestHelper requestHelper){
        // Example: "Ready Go Now" gives tv_text "Ready", and tv_next is set to "Go" and then
        // "Now", so it ends on "Now". With a single word, tv_next keeps its earlier text. Two
        // spaces in a row produce an empty part, which can blank tv_next.
        if (requestHelper.getParamMap().get("code").equals("beginUseMessage")){
            String result= requestHelper.getString("body.value");
            String[] messages=result.split(" ");
            for (int i=0;i<messages.length;i++){
              if (i==0){
                  tv_text.setText(messages[0]);
              }else {
                  tv_next.setText(messages[i]);
              }
            }
        }
    }
    @Override
    public boolean updateViewDelegate(RequestHelper rh) {
        super.updateViewDelegate(rh);
        if (rh.isOk() && rh.equalsAction("getSystemParameter.json")) {
             doGetSystemParameter(rh);
        }

        return true;
    }

}
