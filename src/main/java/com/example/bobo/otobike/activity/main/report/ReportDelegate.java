/*
 * Drives the bike report screen. The user identifies a bike by typing or scanning a code, picks a
 * fault category, writes a description and can attach photos. Each server call is built with
 * JsRequestHelper and sent through mOwnerAction, and the replies come back to updateViewDelegate,
 * which branches on the action name. A vehicle lookup fills the info list and sets vehicleID, the
 * category reply fills the fault grid, and each photo upload returns a URL that is kept in uris.
 * Photos are attached only after submitAgainst.json succeeds, by one submitObjectPicture.json call
 * per stored URL, and then the success page opens. Scan, camera and crop screens report back
 * through onActivityResult, which routes on the request code.
 */
package com.example.bobo.otobike.activity.main.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.BitmapUtils;
import com.velvafen.framework.utils.FileUtils;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.widget.nestedView.NestedGridView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.CarInfoAdapter;
import com.example.bobo.otobike.adapter.GridViewAdapter;
import com.example.bobo.otobike.adapter.ImageGridViewAdapter;
import com.example.bobo.otobike.model.CardModel;
import com.example.bobo.otobike.model.FaultModel;
import com.example.bobo.otobike.qrcode.qrSimple.CaptureActivity;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：举报
 */
public class ReportDelegate extends MasterViewDelegate {
    @BindView(id = R.id.content)
    private EditText content;//输入内容
    @BindView(click = true, id = R.id.submit)
    private TextView submit;//提交
    @BindView(click = true, id = R.id.retrieval)
    private TextView retrieval;//检索
    @BindView(id = R.id.listview)
    private ListView listView;//单车信息
    @BindView(id = R.id.input_bike_no)
    private EditText input_bike_no;//输入单车编号或者传感器编号
    @BindView(click = true, id = R.id.scan_code)
    private ImageView scan_code;//二维码扫描
    @BindView(id = R.id.type)
    private NestedGridView type;//故障类型
    @BindView(id = R.id.image_grid_view)
    private NestedGridView image_grid_view;//添加图片
    //请求参数
    private String vehicleID;
    /**
     * Set only by a click in the fault grid; submit is refused while it is empty.
     */
    private String againstCategoryID;//故障类型
    /**
     * Read from the content field at submit time, after the vehicle and category checks have
     * passed.
     */
    private String againstContent;
    /**
     * FaultModel items from the category reply, in the order the grid shows them, so a grid
     * position maps straight to an entry here.
     */
    private List listFaultType;//故障类型
    private CardModel cardModel;
    private ImageGridViewAdapter imageGridViewAdapter;
    /**
     * Only a scan changes this value, so a typed code is sent with whatever type the last scan
     * set, and with 0 when there was no scan.
     */
    private int codeType = 0;//0:单车编号，1:传感器编号

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initWidget() {
        // Seeds the image grid with the "add" placeholder, which must stay the last entry of
        // mUrls, because tapping the last cell is what opens the camera.
        mUrls.add("add");
        setListView();
        initImageGridView();
    }

    // 添加图片，点击最后一项拍照
    private void initImageGridView() {
        imageGridViewAdapter = new ImageGridViewAdapter(getContext(), mUrls);
        image_grid_view.setAdapter(imageGridViewAdapter);
        image_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with two uploaded photos mUrls is [u1, u2, "add"], so only position
                // 2 starts the camera and tapping a photo does nothing.
                if (position == mUrls.size() - 1) {
                    pickImageFromCamera();
                }
            }
        });
    }

    private void setListView() {
        initListView();
        mListView.setDivider(null);// 去掉分割线
    }

    @Override
    protected CarInfoAdapter getMyAdapter() {
        // This adapter receives the String[] label and value pairs built after a successful
        // vehicle lookup.
        return new CarInfoAdapter(getContext());
    }

    @Override
    public void request() {
        // Hides both keyboards and repeats the lookup if a code is already typed; the category
        // list is requested every time, even when the field is empty.
        hideKeyboard(content);
        hideKeyboard(input_bike_no);
        //获取车辆信息
        String vehicleCode = input_bike_no.getText().toString();
        if (StringUtils.isNotEmpty(vehicleCode)) {
            getOneVehicleDetail(vehicleCode, codeType);
        }
        //获取故障列表
        RequestHelper helper = JsRequestHelper.create("getcategorylist.json", null)
                .addParam("categoryID", "40a3850a4f984e1aa681c6c18e2b7693")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            //提交举报
            if (helper.equalsAction("submitAgainst.json")) {
                //是否有图片
                if (uris != null && uris.size() != 0) {
                    // Photos go out only once the report itself is accepted, one request per
                    // uploaded URL, each tied to vehicleID; the loop only starts these requests,
                    // and the jump and finish below do not wait for them.
                    for (int i = 0; i < uris.size(); i++) {
                        submitObjectPicture(uris.get(i));
                    }
                }
                //提交成功
                String againstID = helper.getString("body.againstID");
                // The success page reads the new report's id back under the same "againstID" key.
                Bundle bundle = new Bundle();
                bundle.putString("againstID", againstID);
                SystemUtils.jumpActivity(getContext(), ReportSuccessActivity.class, bundle);
                getActivity().finish();

            } else if (helper.equalsAction("submitObjectPicture.json")) {
                helper.getMessage();
            } else if (helper.equalsAction("getcategorylist.json")) {
                //解析故障分类
                listFaultType = helper.getModelList("body.categorys.data.nodes", FaultModel.class);
                setGridView();//故障类型
            } else if (helper.equalsAction("file/ul.json")) {
                String imageUrl = helper.getString("body.url");
                // The upload reply's body.url goes to uploadFile, which ignores an empty URL.
                uploadFile(imageUrl);
            } else if (helper.equalsAction("getOneVehicleDetail.json")) {
                //解析车辆信息
                cardModel = helper.getModel("body", CardModel.class);
                // Each row is a two-element label and value pair; the adapter is cleared first, so
                // only the latest lookup is shown.
                ArrayList<String[]> listCarInfo = new ArrayList<>();
                listCarInfo.add(new String[]{"最后用车人：", cardModel.lastUsedMemberName});
                listCarInfo.add(new String[]{"结束时间：", cardModel.lastUsedTimeString});
                //添加到适配器
                mAdapter.clear();
                mAdapter.addDataList(listCarInfo);
                // vehicleID is set only by a successful lookup, and a failed one clears it; submit
                // refuses to send until it is set.
                vehicleID = cardModel.vehicleID;//车辆ID
            }
        } else {
            //获取车辆信息，失败
            if (helper.equalsAction("getOneVehicleDetail.json")) {
                ToastUtils.toast("获取车辆信息失败");
                mAdapter.clear(true);
                vehicleID = null;
                //提交，失败
            } else if (helper.equalsAction("submitAgainst.json")) {
                // A rejected report opens the failure page without finishing this one, so the
                // filled-in form is still there when the user comes back.
                SystemUtils.jumpActivity(getContext(), ReportFailActivity.class);
            } else {
                // Any other failed action, including photo uploads, picture attaches and the
                // category list, shows the server's header.msg text.
                ToastUtils.toast(helper.getString("header.msg"));
            }
        }
        return true;
    }

    //图片上传成功
    private void uploadFile(String imageUrl) {
        // Rebuilds mUrls as every uploaded URL followed by "add", so the placeholder stays last;
        // for example uris [u1] plus u2 gives mUrls [u1, u2, "add"].
        if (StringUtils.isNotEmpty(imageUrl)) {
            uris.add(imageUrl);
            mUrls.clear();
            mUrls.addAll(uris);
            mUrls.add("add");
            imageGridViewAdapter.notifyDataSetChanged();
        }
    }

    //图片提交
    private void submitObjectPicture(String imageUrl) {
        // Attaches one uploaded image URL to the bike in vehicleID, using the same objectDefineID
        // and objectName as the report itself.
        RequestHelper helper = JsRequestHelper.create("submitObjectPicture.json", null)
                .addParam("objectDefineID", "8a2f462a5a68aae5015a6909da710178")
                .addParam("objectID", vehicleID)
                .addParam("objectName", "单车")
                .addParam("imageUrl", imageUrl)
                .addParam("fileType", "1")
                .addParam("showType", "1")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    /**
     * Index of the chosen fault category, -1 until one is picked; setGridView uses it to highlight
     * the same index again when the category list reloads.
     */
    private int oldPosition = -1;

    //故障类型
    private void setGridView() {
        // A new adapter is built on every category reply, and the earlier choice is restored by
        // position only, not by category id.
        final GridViewAdapter gva = new GridViewAdapter(getContext());
        gva.addDataList(listFaultType);
        type.setAdapter(gva);
        if (oldPosition != -1) {
            gva.setChooseBg(oldPosition);
        }
        type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gva.setChooseBg(position);
                oldPosition = position;
                FaultModel faultModel = (FaultModel) listFaultType.get(position);
                againstCategoryID = faultModel.id;//故障类型
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The checks run in order (a looked-up vehicle, then a chosen category, then
                // non-empty text), and only the first one that fails is shown.
                if (StringUtils.isEmpty(vehicleID)) {
                    ToastUtils.toast("请输入正确的车牌号");
                } else if (StringUtils.isEmpty(againstCategoryID)){//故障类型
                    ToastUtils.toast("请选择故障类型");
                } else {
                    againstContent = content.getText().toString();
                    if (StringUtils.isEmpty(againstContent)) {
                        ToastUtils.toast("请填写举报内容");
                    } else {
                        submit();//提交
                    }
                }
                break;
            case R.id.retrieval:
                retrieval();
                break;
            case R.id.scan_code:
                scanCode();
                break;
        }
    }

    //根据车牌号获取车辆信息
    private void retrieval() {
        String vehicleCode = input_bike_no.getText().toString();
        if (StringUtils.isEmpty(vehicleCode)) {
            ToastUtils.toast("请填写，或扫二维码获取车牌号");
        } else {
            // Uses the current codeType, so after a sensor-code scan a typed code is also sent as
            // sensorCode until a bike code is scanned.
            getOneVehicleDetail(vehicleCode, codeType);
        }
    }


    private static final int SCANNING_REQUEST_CODE = 1;

    //扫一扫
    private void scanCode() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Started on the hosting activity; the result comes back under SCANNING_REQUEST_CODE.
        getActivity().startActivityForResult(intent, SCANNING_REQUEST_CODE);
    }

    //根据车牌号获取车辆信息
    private void getOneVehicleDetail(String Code, int type) {
        RequestHelper helper = JsRequestHelper.create("getOneVehicleDetail.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        // Adds exactly one of vehicleCode or sensorCode; a type other than 0 or 1 sends neither.
        if (type == 0)//0:单车编号
            helper.addParam("vehicleCode", Code);
        else if (type == 1)//1:传感器编号
            helper.addParam("sensorCode", Code);

        helper.loading = "获取车辆信息中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    //用户拍照上传
    private final static int RESULT_PICK_FROM_CAMERA = 529;
    private String mCameraTempFile = null;

    //用户拍照上传
    private void pickImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (FileUtils.checkSDcard()) {
            // The photo is named with a timestamp plus PHOTO_FILE_NAME and placed in the external
            // storage root; without an SD card no output file is requested and mCameraTempFile
            // keeps its previous value.
            mCameraTempFile = System.currentTimeMillis() + PHOTO_FILE_NAME;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mCameraTempFile)));
        }
        getActivity().startActivityForResult(intent, RESULT_PICK_FROM_CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) { //扫描二维码或条形码后结果返回
                        String result = intent.getStringExtra("result").trim();
                        // Expects text shaped like "[tag=3010,code=ABC]": the tag lies between
                        // "tag=" and the first comma, and the code lies between that comma and
                        // "]"; strings with these markers out of order are rejected as invalid.
                        if (StringUtils.isNotEmpty(result) && result.contains("tag=")
                                && result.indexOf("tag=") + 4 <= result.indexOf(",") && result.indexOf(",") < result.indexOf("]")) {
                            // For "[tag=3010,code=ABC]" the tag is "3010", and the code part
                            // "code=ABC" is cut after its "=" to give "ABC".
                            String tag = result.substring(result.indexOf("tag=") + 4, result.indexOf(","));
                            String code = result.substring(result.indexOf(",") + 1, result.indexOf("]"));
                            if (code.contains("=")) {
                                code = code.substring(code.indexOf("=") + 1);
                            }
                            // Any other tag leaves the field and codeType unchanged and starts no
                            // lookup, but the cursor line below still runs.
                            if (tag.equals("5010")) {//传感器编号
                                codeType = 1;
                                input_bike_no.setText(code);
                                getOneVehicleDetail(code, codeType);
                            } else if (tag.equals("3010")) {//单车编号
                                codeType = 0;
                                input_bike_no.setText(code);
                                getOneVehicleDetail(code, codeType);
                            }
                            input_bike_no.setSelection(input_bike_no.length());//光标移动到后面
                        } else {
                            ToastUtils.toast("无效的二维码");
                        }
                    }
                }
                break;
        }

        // 拍照结果
        if (requestCode == RESULT_PICK_FROM_CAMERA) {
            //存储卡临时图片文件，无存储卡时没有临时文件
            if (mCameraTempFile != null) {
                // This branch does not check resultCode; it goes on only if the temp file exists
                // and is not empty, and then hands it to the cropper.
                File cameraFile = new File(Environment.getExternalStorageDirectory(), mCameraTempFile);
                if (cameraFile.exists() && cameraFile.length() != 0) {
                    cropImage(Uri.fromFile(cameraFile));
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (intent != null) {
                // The crop screen returns the image inline under "data" because cropImage sets
                // return-data.
                Bitmap bitmap = intent.getParcelableExtra("data");
                if (null != bitmap) {
                    // A literal 0 is appended after the timestamp, so millis 1234 gives
                    // report_12340.jpg.
                    String fileName = "report_" + System.currentTimeMillis() + 0 + ".jpg";
                    String filePath = FileUtils.saveBitmapFileWithFormat(bitmap, fileName, ".jpg");

                    LogUtil.e("filePath = " + filePath);
                    if (filePath != null && FileUtils.isFileExist(filePath) != null) {
                        filePath = BitmapUtils.adjustRotateImage(filePath);
                        LogUtil.e("rotate end  filePath = " + filePath);
                        mCameraTempFile = filePath;
                        // 调用上传方法
                        RequestHelper helper = JsRequestHelper.create("file/ul.json", null)
                                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
                        helper.addFile("file", filePath);
                        showProgress("上传中...");
                        helper.loadingSucc = "上传成功";
                        // The upload is sent with helper.request rather than makeHttpRequest and
                        // has its own progress text; its reply arrives as file/ul.json and the URL
                        // is stored by uploadFile.
                        helper.request(mOwnerAction);
                    }
                }
            }
        }
    }


    /**
     * The request codes 1, 3 and 529 differ so that onActivityResult can tell scan, crop and
     * camera results apart.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 剪切结果
    private static final String PHOTO_FILE_NAME = "temp_id_photo.jpg";
    /**
     * uris holds only URLs from successful uploads, while mUrls is the grid's list: uris plus the
     * trailing "add".
     */
    private ArrayList<String> uris = new ArrayList<>();
    private ArrayList<String> mUrls = new ArrayList<>();

    private void cropImage(Uri uri) {
        // Asks a crop activity for a square 120x120 JPEG returned as bitmap data, which the
        // PHOTO_REQUEST_CUT branch then saves and uploads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    //提交举报
    private void submit() {
        // Sends the values that widgetClick has just checked; on success updateViewDelegate
        // attaches the photos and opens the success page.
        RequestHelper helper = JsRequestHelper.create("submitAgainst.json", null)
                .addParam("objectDefineID", "8a2f462a5a68aae5015a6909da710178")
                .addParam("objectID", vehicleID)
                .addParam("objectName", "单车")
                .addParam("categoryID", againstCategoryID)
                .addParam("againstContent", againstContent)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    protected void initActionBar() {
        setTitle("举报");
        setBackAction();
    }
}
