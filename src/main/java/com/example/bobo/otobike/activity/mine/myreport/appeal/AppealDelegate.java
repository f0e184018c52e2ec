/*
 * Lets the user appeal a report made against them. It reads the reported record and its ID from
 * the launching intent, lists the report details, and posts the typed explanation. getData must
 * run before setListView, because the list rows are built from the BeReportedModel it stores, and
 * the againstID it stores is sent on submit. A text watcher keeps a length counter in step with
 * the input box. Only a successful explainOneAgainst.json reply opens the submit-finished page.
 */
package com.example.bobo.otobike.activity.mine.myreport.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.CarInfoAdapter;
import com.example.bobo.otobike.model.BeReportedModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;

public class AppealDelegate extends MasterViewDelegate {
    @BindView(id = R.id.context)
    private EditText context;
    @BindView(id = R.id.number)
    private TextView number;
    /**
     * Read from the intent extra "BeReportedModel". Its name, time, location and content fill the
     * detail list.
     */
    private BeReportedModel beReportedModel;
    /**
     * Identifier of the report being appealed, sent as the againstID request parameter.
     */
    private String againstID;
    /**
     * Snapshot of the input box taken at submit time. It is not kept in step while the user types.
     */
    private String explainText;

    @BindView(id = R.id.submit,click = true)
    private TextView submit;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_appeal;
    }

    @Override
    protected CarInfoAdapter getMyAdapter() {
        return new CarInfoAdapter(getContext());
    }

    @Override
    public void initWidget() {
        getData();
        setEditText();
    }

    private void setEditText() {
        context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over a fixed 200, so 12 characters gives "12/200".
                number.setText(editable.length()+"/200");
            }
        });

    }

    /**
     * Extras come from the hosting activity's intent, so the keys "BeReportedModel" and
     * "againstID" must match the ones the caller put.
     */
    private void getData() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        beReportedModel = (BeReportedModel) bundle.getSerializable("BeReportedModel");
        againstID = bundle.getString("againstID");
    }

    /**
     * Builds four label/value pairs, each a two-element array of label then value, in the fixed
     * order reporter, time, place, content. The adapter receives all four in one addDataList call.
     */
    private void setListView() {
        initListView();
        mListView.setDivider(null);

        ArrayList<String[]> arrayList = new ArrayList<>();
        arrayList.add(new String[]{"举报人：",beReportedModel.name});
        arrayList.add(new String[]{"举报时间：",beReportedModel.againstTimeString});
        arrayList.add(new String[]{"地点：",beReportedModel.locationName});
        arrayList.add(new String[]{"举报内容：",beReportedModel.contentText});

        mAdapter.addDataList(arrayList);
    }

    @Override
    protected void initActionBar() {
        setTitle("申诉");
        setBackAction();
    }

    @Override
    public void request() {
        // The list is built here rather than at widget setup, and it relies on getData having
        // already set beReportedModel.
        setListView();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                // The text is sent as typed, and an empty box goes out as an empty string.
                explainText = context.getText().toString();
                // The request carries againstID, explainText and the fields returned by
                // MasterUtils.addMasterInfo.
                RequestHelper requestHelper = JsRequestHelper.create("explainOneAgainst.json", null).addParam("againstID", againstID)
                        .addParam("explainText", explainText).addParams(MasterUtils.addMasterInfo(getActivity(), null));
                mOwnerAction.makeHttpRequest(requestHelper);
                break;
        }
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Both checks are needed, since only a successful reply to this action moves on. A failed
        // reply leaves the user on this page with no message from this method.
        if(helper.isOk() && helper.equalsAction("explainOneAgainst.json")){
            SystemUtils.jumpActivity(getContext(),SubmitFinishActivity.class);
        }
        return true;
    }
}
