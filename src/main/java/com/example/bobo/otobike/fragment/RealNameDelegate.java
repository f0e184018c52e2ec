/*
 * Collects real-name verification: an ID number, a name and three ID photos (front, back, held in
 * hand). Tapping a photo slot sets index and, once camera and storage permission are granted,
 * shoots to a timestamped file on external storage. onActivityResult sends that file to the system
 * crop, saves and rotates the returned bitmap, and uploads it to file/ul.json. The upload reply
 * stores the URL in uris[index] and shows the picture in that slot. Submit checks the ID, the name
 * and all three URLs before sending submitRealName.json, and success broadcasts msg_pay_deposit.
 * index is read when the upload reply arrives, so tapping another slot first puts the URL in the
 * wrong slot.
 */
package com.example.bobo.otobike.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.framework.acp.Acp;
import com.velvafen.framework.acp.AcpListener;
import com.velvafen.framework.acp.AcpOptions;
import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.BitmapUtils;
import com.velvafen.framework.utils.CheckIdCardUtils;
import com.velvafen.framework.utils.FileUtils;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.utils.ViewUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.io.File;
import java.util.List;

public class RealNameDelegate extends MasterViewDelegate {

    /**
     * Request codes that onActivityResult compares to tell a crop result from a camera result.
     */
    private static final int PHOTO_REQUEST_CUT = 3;//可选中裁剪
    private static final int RESULT_PICK_FROM_CAMERA = 0x00000211;//相机获取
    /**
     * Appended to the current millis, giving names such as "<millis>temp_id_photo.jpg" under
     * external storage.
     */
    private static final String PHOTO_FILE_NAME = "temp_id_photo.jpg";//保存的jpg

    @BindView(id = R.id.id)
    private EditText id;

    @BindView(id = R.id.name)
    private EditText name;

    @BindView(click = true, id = R.id.submit)
    private TextView submit;

    @BindView(click = true, id = R.id.face)
    private ImageView face;

    @BindView(click = true, id = R.id.back)
    private ImageView back;

    @BindView(click = true, id = R.id.hand)
    private ImageView hand;


    // 按 index 存放：0正面，1反面，2手持
    private String[] uris = new String[3];

    /**
     * Stays -1 until a slot is tapped. The upload reply stores a URL only when index is 0 to 2.
     */
    private int index = -1;//0正面，1反面，2手持

    /**
     * Holds the camera file name relative to external storage until cropping. After cropping it
     * holds the full path of the saved and rotated bitmap, which the upload reply loads for
     * preview.
     */
    private String mCameraTempFile = null;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_real_name;
    }

    @Override
    public void initWidget() {
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void onReceiveMsg(String action, Bundle param) {

    }

    @Override
    public void request() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String str_id = this.id.getText().toString();
                String str_name = this.name.getText().toString();
                // Checks run in order: ID, then name, then photos. Each failure shows its own
                // toast and returns without sending anything.
                if (!CheckIdCardUtils.validateCard(str_id)) {
                    ToastUtils.toast("身份证号不合法");
                    return;
                }
                if (StringUtils.isEmpty(str_name)) {
                    ToastUtils.toast("请填写您的真实姓名");
                    return;
                }
                // A slot counts only once a successful upload reply has stored its URL.
                if (StringUtils.isEmpty(uris[0]) || StringUtils.isEmpty(uris[1]) || StringUtils.isEmpty(uris[2])) {
                    ToastUtils.toast("必须上传3张照片");
                    return;
                }
                submitRealName(str_id, str_name);
                break;
            case R.id.face:
                // index must be set before the capture starts, because every later step, up to the
                // upload reply, uses it to pick the slot.
                index = 0;
                pickImageFromCamera();
                break;
            case R.id.back:
                index = 1;
                pickImageFromCamera();
                break;
            case R.id.hand:
                index = 2;
                pickImageFromCamera();
                break;
        }
    }

    private void pickImageFromCamera(){
        // Asks for storage read and camera permission together. On denial, the toast lists the
        // denied permissions.
        Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Without an SD card, no EXTRA_OUTPUT is set and mCameraTempFile keeps
                        // whatever it held before.
                        if (FileUtils.checkSDcard()) {
                            mCameraTempFile = System.currentTimeMillis() + PHOTO_FILE_NAME;

                            camera.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mCameraTempFile)));
                        }
                        // Started through the fragment, so the result is delivered to the
                        // fragment's onActivityResult.
                        getFragment().startActivityForResult(camera, RESULT_PICK_FROM_CAMERA);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtils.toast(permissions.toString() + "权限拒绝");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success is judged by the temp file rather than resultCode. Only a file that exists and
        // is non-empty goes on to cropping; otherwise the flow ends silently.
        if (requestCode == RESULT_PICK_FROM_CAMERA && mCameraTempFile != null) {
            File tempFile = new File(Environment.getExternalStorageDirectory(), mCameraTempFile);

            if (tempFile.exists() && tempFile.length() != 0) {
                cropImage(Uri.fromFile(tempFile));
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
            // The crop request sets return-data to true, so the cropped bitmap comes back inside
            // the result intent.
            Bitmap bitmap = data.getParcelableExtra("data");

            if (bitmap != null) {
                //能成功 存到本地的
                String fileName = "id_" + System.currentTimeMillis() + "0.jpg";

                String filePath = FileUtils.saveBitmapFileWithFormat(bitmap, fileName, ".jpg");
                LogUtil.e("filePath = " + filePath);
                if (filePath != null && FileUtils.isFileExist(filePath)!=null) {
                    // Whatever path adjustRotateImage returns replaces filePath, and that path is
                    // both uploaded and kept for the preview.
                    filePath = BitmapUtils.adjustRotateImage(filePath);

                    LogUtil.e("rotate end  filePath = " + filePath);

                    mCameraTempFile = filePath;

                    upLoadImage(filePath);
                }
            }
        }
    }
    /**
     * Sends the file under the form field "file" with the master info, showing upload progress and
     * success texts.
     */
    private void upLoadImage(String filepath) {

        RequestHelper requestHelper = JsRequestHelper.create("file/ul.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        requestHelper.addFile("file", filepath);
        requestHelper.loading = "上传中...";
        requestHelper.loadingSucc = "上传成功";
        requestHelper.request(mOwnerAction);
    }

    /**
     * 图片裁剪
     *
     * @param uri 调用系统应用裁剪图片
     */
    private void cropImage(Uri uri) {
        // Asks the system crop app for a square 1:1 crop scaled to 120×120 JPEG, with face
        // detection off, returned as inline data.
        Intent intent = new Intent("com.android.camera.action.CROP");// 剪裁图片的action
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 剪裁框的宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);// 输出图片的大小
        intent.putExtra("outputY", 120);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        getFragment().startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Slots 0, 1 and 2 map to faceImage, backImage and handImage.
     */
    private void submitRealName(String id, String name) {

        RequestHelper requestHelper = JsRequestHelper.create("submitRealName.json", null)
                .addParam("name", name)
                .addParam("cardNo", id)
                .addParam("faceImage", uris[0])
                .addParam("backImage", uris[1])
                .addParam("handImage", uris[2])
                .addParams(MasterUtils.addMasterInfo(getContext(), null));

        requestHelper.request(mOwnerAction);
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Always returns true. Failed replies get no handling here.
        if (helper.isOk()) {
            if (helper.equalsAction("submitRealName.json")) {//发送广播
                SystemUtils.broadcast(getContext(), "msg_pay_deposit");
            } else if (helper.equalsAction("file/ul.json")) {
                String url = helper.getString("body.url");
                // An empty URL leaves the slot unfilled and nothing is displayed.
                if (StringUtils.isNotEmpty(url)) {
                    if (index >= 0 && index < uris.length) {
                        uris[index] = url;
                    }
                    // If a local file path exists, the preview loads it from disk. Otherwise the
                    // remote URL is loaded with default_photo as the placeholder.
                    if (StringUtils.isNotEmpty(mCameraTempFile)) {   //显示成功的图片
                        Bitmap bm = FileUtils.loadBitmapByPath(null, mCameraTempFile, 0, 0);
                        switch (index) {
                            case 0:
                                face.setImageBitmap(bm);//显示本地图片
                                break;
                            case 1:
                                back.setImageBitmap(bm);
                                break;
                            case 2:
                                hand.setImageBitmap(bm);
                                break;
                        }
                    } else {
                        switch (index) {
                            case 0:
                                ViewUtils.setImage(getContext(), url, face, R.mipmap.default_photo);
                                break;
                            case 1:
                                ViewUtils.setImage(getContext(), url, back, R.mipmap.default_photo);
                                break;
                            case 2:
                                ViewUtils.setImage(getContext(), url, hand, R.mipmap.default_photo);
                                break;
                        }
                    }
                }
            }
        }
        return true;
    }
}
