/*
 * Runs real-name verification: the user enters an ID card number and a name and takes three
 * photos, for the face, back and hand slots. Tapping an image records its slot in index; a
 * permission check, camera capture and system crop then follow through onActivityResult, where the
 * cropped bitmap is saved, rotated and uploaded. Each upload response fills uris at the current
 * index and shows the image in that slot. Submit checks the number and name, requires all three
 * slots to be filled, and sends the fields with the three URLs; a successful submit closes the
 * activity.
 */
package com.example.bobo.otobike.activity.mine.realname;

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
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.utils.ViewUtils;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *实名认证
 */
public class RealNameActivityDelegate extends MasterViewDelegate {

    @BindView(id = R.id.back,click = true)
    private ImageView back;

    @BindView(id = R.id.face,click = true)
    private ImageView face;

    @BindView(id = R.id.hand,click = true)
    private ImageView hand;

    @BindView(id =R.id.name)
    private EditText name;

    @BindView(id = R.id.id)
    private EditText id;
    //提交按钮
    @BindView(id = R.id.submit,click = true)
    private TextView submit;
    /**
     * Suffix for capture files; a millisecond timestamp is put in front so each capture gets its
     * own name.
     */
    private static final String PHOTO_FILE_NAME ="temp_id_photo.jpg";


    /**
     * Slot of the image being taken: 0 face, 1 back, 2 hand, and -1 before any tap. It is read
     * again when the upload response arrives, so it must still name the same slot then.
     */
    private int index = -1;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("实名认证");
        setBackAction();
    }

    @Override
    public void request() {

    }

  @Override
    public void widgetClick(View v) {
        // Submit checks the input and then sends it; each image tap only sets its slot and starts
        // the camera.
        switch (v.getId()){
            case R.id.submit :
                String str_id = id.getText().toString();

                String str_name = name.getText().toString();
                // The card number is checked before the name, so only the first failing check is
                // shown.
                if (!CheckIdCardUtils.validateCard(str_id)){
                    ToastUtils.toast("身份证号不合法");
                    break;
                }
                if (StringUtils.isEmpty(str_name)){
                    ToastUtils.toast("请填写您的真实姓名");
                    break;
                }
                // Each slot must hold its upload; a retake replaces the URL in its own slot.
                if (uris.contains(null)){
                    ToastUtils.toast("必须上传3张照片");
                    break;
                }
                submitRealName(str_id,str_name);
                break;
            case R.id.face:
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
    /**
     * Holds the capture file name once the camera starts, then the path of the saved and rotated
     * crop; the upload response reads it to show the local image.
     */
    private String mCameraTempFile = null;
    private static final int RESULT_PICK_FROM_CAMERA = 529;
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪请求码
    /**
     * Storage and camera permissions are requested first, and the camera starts only in onGranted.
     */
    private void pickImageFromCamera() {
        Acp.getInstance(getContext()).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(), new AcpListener() {
            @Override
            public void onGranted() {
                // ACTION_IMAGE_CAPTURE writes the full photo to the EXTRA_OUTPUT file when one is
                // given.
                Intent intent_photo  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 设备拍照，并启动系统裁剪功能
                if (FileUtils.checkSDcard()) { // 判断是否有SD卡,优先使用SD卡存储
                    mCameraTempFile = System.currentTimeMillis() + PHOTO_FILE_NAME;
                    File camera_path = new File(Environment.getExternalStorageDirectory(), mCameraTempFile);
                    // Without external storage no output file is given, and mCameraTempFile keeps
                    // whatever value it had before.
                    intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(camera_path));
                }
                getActivity().startActivityForResult(intent_photo, RESULT_PICK_FROM_CAMERA);
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtils.toast(permissions.toString() + "权限拒绝");
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent it) {
        // resultCode isn't checked; a capture file that is absent or empty ends the handling here
        // instead.
        if (requestCode == RESULT_PICK_FROM_CAMERA && mCameraTempFile != null) {
            File current_path = new File(Environment.getExternalStorageDirectory(), mCameraTempFile);
            if (current_path.exists() == false || current_path.length() == 0) {
                return;
            }

            Uri uri = Uri.fromFile(current_path);
            // The crop result comes back under PHOTO_REQUEST_CUT.
            cropImage(uri);
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (it != null) {
                // A null Intent or a missing bitmap skips the upload and leaves the slot as it
                // was.
                Bitmap bitmap = it.getParcelableExtra("data");
                if (bitmap != null) {
                    String saveFileKey = "id_" + System.currentTimeMillis() + "0.jpg";
                    String filePath = FileUtils.saveBitmapFileWithFormat(bitmap, saveFileKey, ".jpg");// 保存裁剪好的图片
                    LogUtil.e("filePath = " + filePath);

                    // Upload runs only once the bitmap has been written and the file is found.
                    if (filePath != null && FileUtils.isFileExist(filePath) != null) {

                        // The rotated file's path replaces mCameraTempFile, so the preview later
                        // loads the rotated image.
                        String orientationFilePath = BitmapUtils.adjustRotateImage(filePath);
                        LogUtil.e("rotate end  filePath = " + orientationFilePath);
                        mCameraTempFile = orientationFilePath;
                        upLoadImage(mCameraTempFile);
                    }

                }
            }

        }


    }
    /**
     * Starts as three nulls so that set(0), set(1) and set(2) work before any upload; a slot stays
     * null until its upload returns a URL.
     */
    private ArrayList<String> uris = new ArrayList<>(Arrays.asList(new String[3]));
    private void upLoadImage(String filePath) {
        RequestHelper requestHelper = JsRequestHelper.create("file/ul.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        // Sent as a file part named "file"; the server's URL comes back in body.url.
        requestHelper.addFile("file",filePath);
        requestHelper.loading = "上传中...";
        requestHelper.loadingSucc = "上传成功";
        requestHelper.request(mOwnerAction);
    }

    /**
     * 调用系统裁剪图片
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop is square, 1:1, with a 120 by 120 pixel output.
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);
        // return-data makes the crop hand back the bitmap in the result Intent rather than as a
        // file.
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * URLs are taken by slot: face, back and hand.
     */
    private void submitRealName(String str_id, String str_name) {
        // The slots are passed as they stand; widgetClick has already made sure none of them is
        // null.
        RequestHelper requestHelper = JsRequestHelper.create("submitRealName.json",null)
                .addParam("name",str_name)
                .addParam("cardNo",str_id)
                .addParam("faceImage",uris.get(0))
                .addParam("backImage",uris.get(1))
                .addParam("handImage",uris.get(2))
                .addParams(MasterUtils.addMasterInfo(getContext(),null));
                requestHelper.request(mOwnerAction);
    }


    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()){
            if (helper.equalsAction("submitRealName.json")){
                // Success closes the screen; a failed submit does nothing here.
                getActivity().finish();
            }else if (helper.equalsAction("file/ul.json")){
                String url = helper.getString("body.url");
                if (StringUtils.isNotEmpty(url)){
                    // Each successful upload fills the slot of the image tapped, so a retake
                    // replaces that slot's URL.
                    uris.set(index, url);
                //取本地
                    if (StringUtils.isNotEmpty(mCameraTempFile)){
                        // The local file is shown when its path is set; otherwise the image is
                        // loaded from the returned URL, with a default placeholder.
                        Bitmap bm = FileUtils.loadBitmapByPath(null, mCameraTempFile, 0, 0);
                        switch (index){
                            case 0:
                                face.setImageBitmap(bm);
                                break;
                            case 1:
                                back.setImageBitmap(bm);
                                break;
                            case 2:
                                hand.setImageBitmap(bm);
                                break;
                        }
                    }else {
                        switch (index){
                            case 0:
                                ViewUtils.setImage(getContext(),url,face, R.mipmap.default_photo);
                                break;
                            case 1:
                                ViewUtils.setImage(getContext(),url,back, R.mipmap.default_photo);
                                break;
                            case 2:
                                ViewUtils.setImage(getContext(),url,hand, R.mipmap.default_photo);
                                break;
                        }
                    }

                }
            }
        }
        return true;
    }

    @Override
    protected void onReceiveMsg(String action, Bundle bundle) {

    }
}
