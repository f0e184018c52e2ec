/*
 * Shows one report's details as label/value rows in a list, along with a status line, the content
 * text and a picture. The intent's type picks the mode: 0 for a report the member made, 1 for one
 * made against the member, 2 for one against the member that cannot be appealed. request clears
 * the rows and posts getOneAgainstDetail.json. For types 0 and 2, that response in turn triggers
 * vehicle-detail and picture requests, and the vehicle response puts the vehicle rows ahead of the
 * report rows.
 */
package com.example.bobo.otobike.activity.mine.myreport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.TimeUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.activity.mine.myreport.appeal.AppealActivity;
import com.example.bobo.otobike.adapter.CarInfoAdapter;
import com.example.bobo.otobike.model.BeReportedModel;
import com.example.bobo.otobike.model.CardModel;
import com.example.bobo.otobike.model.ObjectPictureModel;
import com.example.bobo.otobike.model.ReportModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报详情
 */

public class ReportDetailsDelegate extends MasterViewDelegate {

    @BindView(click = true, id = R.id.status)
    private TextView status;
    @BindView(id = R.id.img)
    private ImageView img;
    @BindView(id = R.id.content)
    private TextView content;
    @BindView(click = true, id = R.id.appeal)
    private TextView appeal;
    @BindView(click = true, id = R.id.contact)
    private TextView contact;
    @BindView(id = R.id.ll_bottom)
    private LinearLayout ll_bottom;

    private String objectID;
    private String againstID;
    private boolean isProcess = false;
    /**
     * Set only in the BeReportedModel branch of the detail response; the appeal tap passes it on,
     * and it is null in the other modes.
     */
    private BeReportedModel beReportedModel;

    /**
     * Holds -1 until initWidget reads the intent's type, which then drives the layout, the
     * response parsing and the click handling.
     */
    private int type = -1;

    /**
     * reportDetails holds the vehicle rows. reportRows holds the report rows, which are
     * appended after the vehicle rows when the vehicle detail arrives.
     */
    private ArrayList<String[]> reportDetails = new ArrayList<>();
    private ArrayList<String[]> reportRows = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void initWidget() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is missing, so a missing type behaves like a report
        // the member made.
        type = bundle.getInt("type");

        //当type是等于0时,说明是我举报的信息,隐藏底部按钮
        if (type == 0) {
            againstID = bundle.getString("AGAINST_ID");
            ll_bottom.setVisibility(View.GONE);
        } else if (type == 1) {
            //当type = 1 时,说明是别人举报的信息,可申诉
            againstID = bundle.getString("AGAINST_ID");
            ll_bottom.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            //当type = 2 时,不可申诉,可继续用车
            againstID = bundle.getString("AGAINST_ID");
            // Type 2 keeps the bottom bar but hides appeal and turns contact into a
            // continue-riding button.
            appeal.setVisibility(View.GONE);
            contact.setText("继续用车");
        }
        initListView();
    }

    @Override
    protected CarInfoAdapter getMyAdapter() {
        return new CarInfoAdapter(getContext());
    }

    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("举报详情");
    }

    @Override
    public void request() {
        // Both lists are cleared first so that a repeated request does not stack duplicate rows on
        // top of the previous ones.
        reportDetails.clear();
        reportRows.clear();
        getAgainstDetail();
    }

    /**
     * 根据againstID获取举报详情
     */
    private void getAgainstDetail() {
        RequestHelper helper = JsRequestHelper.create("getOneAgainstDetail.json", null)
                .addParam("againstID", againstID)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }


    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            if (helper.equalsAction("getOneAgainstDetail.json")) {
                //type = 1 说明是别人举报我的
                if (type != 0 && type != 2) {
                    // Any type other than 0 and 2 parses the body as BeReportedModel and shows
                    // three rows, without fetching vehicle or picture data.
                    beReportedModel = helper.getModel("body", BeReportedModel.class);

                    //别人举报我的
                    reportRows.add(new String[]{"举报人：", beReportedModel.name});
                    reportRows.add(new String[]{"举报时间：", beReportedModel.againstTimeString});
                    reportRows.add(new String[]{"地点：", beReportedModel.locationName});
                    content.setText("内容：" + beReportedModel.contentText);

                    mAdapter.clear();
                    mAdapter.addDataList(reportRows);
                } else {
                    ReportModel reportModel = helper.getModel("body", ReportModel.class);
                    // processStatus 3 shows processTime followed by 已核实; processTime is parsed
                    // with Long.valueOf, so it must be a numeric string.
                    if (reportModel.processStatus == 3) {
                        status.setText(TimeUtils.formatDateFORMAT_LONG(Long.valueOf(reportModel.processTime)) + "已核实");
                        isProcess = true;
                    } else {
                        status.setText("正在审核");
                    }
                    // A non-empty explainText relabels the appeal button 已申诉 and disables it, so
                    // it can no longer open the appeal screen.
                    if (StringUtils.isNotEmpty(reportModel.explainText)){
                        appeal.setText("已申诉");
                        appeal.setBackgroundResource(R.drawable.selector_theme_button_disable);
                        appeal.setEnabled(false);
                    }

                    // The vehicle response appends reportRows, which are filled just below within
                    // this same handler.
                    getCarInfo(reportModel.objectID);
                    getPictureList(reportModel.objectID);

                    reportRows.add(new String[]{"举报人：", reportModel.name});
                    reportRows.add(new String[]{"举报时间：", reportModel.againstTimeString});
                    reportRows.add(new String[]{"地点：", ""});
                    reportRows.add(new String[]{"举报类型：", reportModel.categoryName});
                    content.setText("内容：" + reportModel.contentText);
                }
            } else if (helper.equalsAction("getOneVehicleDetail.json")) {
                CardModel model = helper.getModel("body", CardModel.class);

                reportDetails.add(new String[]{"车牌号：", model.shortName});
                reportDetails.add(new String[]{"最后骑行人：", model.lastUsedMemberName});
                reportDetails.add(new String[]{"结束时间：", model.lastUsedTimeString});

                // Vehicle rows come first, then the report rows. For types 0 and 2 that is three
                // vehicle rows plus four report rows, seven in total, and they replace the
                // adapter's contents.
                reportDetails.addAll(reportRows);
                mAdapter.clear();
                mAdapter.addDataList(reportDetails);
            } else if (helper.equalsAction("getObjectPictureList.json")) {
                List<ObjectPictureModel> objectPictureModels = helper.getModelList("body.data.rows", ObjectPictureModel.class);
                // Only the first picture is shown; a null or empty list still issues an image
                // request, with a null URL.
                if ( null != objectPictureModels && objectPictureModels.size() > 0) {
                    ObjectPictureModel objectPictureModel = objectPictureModels.get(0);
                    setImage(objectPictureModel.url, img);
                } else {
                    setImage(null, img);
                }
            }
        } else {
            // A failed response for any action shows the server's header.msg as a toast.
            ToastUtils.toast(helper.getString("header.msg"));
        }
        return false;
    }

    /**
     * 加载图片
     */
    private void setImage(String url, final ImageView imageView) {
        // Volley's ImageRequest with a width limit of 0 and a height limit of 100 scales the
        // bitmap to at most 100 pixels high, keeping its aspect ratio. It decodes to RGB_565,
        // which uses two bytes per pixel and has no alpha. On success the bitmap replaces the
        // view's image; on error the default photo is shown.
        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {
                        imageView.setImageBitmap(response);
                    }
                }, 0, 100, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        imageView.setImageResource(R.mipmap.default_photo);
                    }
                });
        mOwnerAction.getVolleyHelper().addRequest(imageRequest);
    }

    /**
     * 获取图片urls
     */
    private void getPictureList(String objectID) {
        // Posts getObjectPictureList.json for the object; unlike the other requests here, it sets
        // no loading text.
        RequestHelper helper = JsRequestHelper.create("getObjectPictureList.json", null)
                .addParam("objectID", objectID)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.contact:
                //继续用车
                if (type == 2) {
                    // Only type 2 opens the map; contact taps in other modes do nothing.
                    SystemUtils.jumpActivity(getContext(), BasicMapActivity.class);
                }
                break;
            case R.id.appeal:
                Bundle bundle = new Bundle();
                // This is null unless the detail response was parsed as BeReportedModel.
                bundle.putSerializable("BeReportedModel", beReportedModel);
                bundle.putString("againstID", againstID);
                SystemUtils.jumpActivity(getContext(), AppealActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 获取车辆的详细信息
     */
    private void getCarInfo(String objectID) {
        // Sends the report's objectID as vehicleID; the response merges the vehicle rows with the
        // report rows in updateViewDelegate.
        RequestHelper requestHelper = JsRequestHelper.create("getOneVehicleDetail.json", null)
                .addParam("vehicleID", objectID)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        requestHelper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(requestHelper);
    }
}
