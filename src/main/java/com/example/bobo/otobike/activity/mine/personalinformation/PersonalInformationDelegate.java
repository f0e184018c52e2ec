/*
 * Settings screen: shows the user's avatar and the name passed in by the caller, and sends taps on
 * its rows to other screens. The fields whose @BindView has click = true are the ids that
 * widgetClick switches on, and opening the profile screen first needs a login check. It also
 * carries a capture, crop, save and upload chain for the avatar, driven by request codes in
 * onActivityResult. mCameraTempFile is passed from capture to crop result, and from crop result to
 * the upload reply. A successful upload reply stores the new URL in the local user and sends
 * saveAvatar.json.
 */
package com.example.bobo.otobike.activity.mine.personalinformation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.BitmapUtils;
import com.velvafen.framework.utils.FileUtils;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ViewUtils;
import com.velvafen.framework.widget.CircleImageView;
import com.velvafen.framework.widget.alertView.AlertView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.aboutus.AboutUsNextActivity;
import com.example.bobo.otobike.activity.mine.authentication.AuthenticationInformationActivity;
import com.example.bobo.otobike.activity.mine.feedback.FeedbackActivity;
import com.example.bobo.otobike.activity.mine.help.HelpActivity;
import com.example.bobo.otobike.activity.mine.personalhead.PersonActivity;
import com.example.bobo.otobike.activity.mine.supportus.SupportUsActivity;
import com.example.bobo.otobike.activity.mine.usermanager.UserManagerActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.io.File;

/**
 * <p>
 * <b>功能描述：</b>个人信息</p>
 */

public class PersonalInformationDelegate extends MasterViewDelegate {


    /**
     * Bound without click, so a tap on the icon matches no case in widgetClick.
     */
    @BindView(id = R.id.item_icon)
    private CircleImageView item_icon;

    @BindView(click = true, id = R.id.item_name)
    private TextView item_name;

    @BindView(click = true, id = R.id.avatar)
    private RelativeLayout avatar;
    @BindView(click = true, id = R.id.authentication_information)
    private RelativeLayout authentication_information;

    @BindView(click = true, id = R.id.rl_fellback)
    private RelativeLayout rl_fellback;

    @BindView(click = true, id = R.id.rl_support_us)
    private RelativeLayout rl_support_us;
    @BindView(click = true, id = R.id.rl_help)
    private RelativeLayout rl_help;
    @BindView(click = true, id = R.id.rl_about_us)
    private RelativeLayout rl_about_us;

    @BindView(click = true, id = R.id.logout)
    private Button logout;

    /**
     * 0x202 is 514 and 0x211 is 529, the same values PersonDelegate uses for gallery and camera;
     * the crop code 3 matches as well.
     */
    private static final int RESULT_SELECT_PICTURE = 0x202;
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int RESULT_PICK_FROM_CAMERA = 0x211;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * As in PersonDelegate, this holds a bare file name after a capture and a full path after a
     * crop has been saved.
     */
    private String mCameraTempFile = null;
    /**
     * Read from the launching intent's "name" extra, and passed on to UserManagerActivity when
     * logout is tapped.
     */
    private String accountName;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    public void initWidget() {
        initAvatar();
    }

    /**
     * A null user or a guest (isGuest not 0) gets the login logo; otherwise the stored avatar URL
     * is loaded into the icon, with ic_login_logo as the resource argument.
     */
    private void initAvatar() {
        UserModel userModel = UserManager.getUser(getActivity());
        if (userModel != null) {
            if (userModel.isGuest == 0) {
                ViewUtils.setImage(getContext(), userModel.avatarURL, item_icon, R.mipmap.ic_login_logo);
            } else {
                item_icon.setImageResource(R.mipmap.ic_login_logo);
            }
        } else {
            item_icon.setImageResource(R.mipmap.ic_login_logo);
        }
        // Null when the caller put no "name" extra, in which case the name view shows no text.
        accountName = getActivity().getIntent().getStringExtra("name");
        item_name.setText(accountName);
    }


    @Override
    protected void initActionBar() {
        setBackAction();
        setTitle("设置");
    }

    @Override
    public void request() {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // Opens PersonActivity only when MasterUtils.isLogin, called with true as its
                // second argument, returns true.
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), PersonActivity.class);
                }
                break;
            case R.id.authentication_information:
                SystemUtils.jumpActivity(getContext(), AuthenticationInformationActivity.class);
                break;
            case R.id.rl_fellback:
                SystemUtils.jumpActivity(getContext(), FeedbackActivity.class);
                break;
            case R.id.rl_support_us:
                SystemUtils.jumpActivity(getActivity(), SupportUsActivity.class);
                break;
            case R.id.rl_help:
                SystemUtils.jumpActivity(getActivity(), HelpActivity.class);
                break;
            case R.id.rl_about_us:
                SystemUtils.jumpActivity(getActivity(), AboutUsNextActivity.class);
                break;
            case R.id.logout:
                //退出登录
                Bundle bundle = new Bundle();
                bundle.putString("name", accountName);
                SystemUtils.jumpActivity(getActivity(), UserManagerActivity.class, bundle);
                break;
        }
    }

    /**
     * Handles replies: a getdictionary.json reply is saved to the "marriage" file, and a
     * file/ul.json reply with a non-empty body.url updates the stored user and the icon. Returns
     * true for every reply.
     */
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            if (helper.equalsAction("getdictionary.json")) {
                FileUtils.saveJsonToFile("marriage", helper.mJsonObject);
            } else if (helper.equalsAction("file/ul.json")) {
                String avatarUrl = helper.getString("body.url");
                if (StringUtils.isNotEmpty(avatarUrl)) {
                    UserModel userModel = UserManager.getUser(getActivity());
                    // Guarded because the stored user can be null here; the save below runs either
                    // way.
                    if (userModel != null) {
                        userModel.avatarURL = avatarUrl;
                    }
                    UserManager.saveUser(getActivity(), userModel);
                    LogUtil.d("avatarUrl = " + avatarUrl);
                    // Shows the saved crop at once; the URL load below then replaces it, with
                    // ic_avatar_default as its resource argument.
                    if (StringUtils.isNotEmpty(mCameraTempFile)) {
                        Bitmap bm = FileUtils.loadBitmapByPath(null, mCameraTempFile, 0, 0);
                        item_icon.setImageBitmap(bm);
                    }
                    if (userModel != null) {
                        ViewUtils.setImage(getContext(), userModel.avatarURL, item_icon, R.mipmap.ic_avatar_default);
                    }
                    // Sends the URL to saveAvatar.json; unlike PersonDelegate, no
                    // msg_update_avatar broadcast follows.
                    updateAvatar(avatarUrl);
                }
            }
        }
        return true;
    }

    /**
     * Sends saveAvatar.json with avatarUrl and the common parameters through makeHttpRequest,
     * without setting loading texts.
     */
    private void updateAvatar(String url) {
        RequestHelper helper = JsRequestHelper.create("saveAvatar.json", null)
                .addParam("avatarUrl", url)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    private void selectPicDialog() {
        new AlertView(getActivity().getString(R.string.string_select_image_title),
                null,
                getActivity().getString(R.string.string_common_cancel),
                null,
                new String[]{getActivity().getString(R.string.string_select_image_camera),
                        getActivity().getString(R.string.string_select_image_gallery),},
                getActivity(),
                AlertView.Style.ActionSheet, new AlertView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    // 选择拍照
                    case 0:
                        pickImageFromCamera();
                        break;
                    // 从图库中选择图片
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        getActivity().startActivityForResult(intent, RESULT_SELECT_PICTURE);
                        break;
                }
            }
        }).setCancelable(true).show();
    }

    private void pickImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (FileUtils.checkSDcard()) {
            mCameraTempFile = System.currentTimeMillis() + PHOTO_FILE_NAME;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), mCameraTempFile)));
        }
        getActivity().startActivityForResult(intent, RESULT_PICK_FROM_CAMERA);
    }

    /**
     * Requests a 1:1 crop scaled to a 120 by 120 JPEG, returned inline as the "data" extra and
     * delivered back under PHOTO_REQUEST_CUT.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 设置宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Dispatches on the request code only; resultCode is not read, so each branch checks its own
     * input: a non-empty camera file, a non-null gallery intent, or a non-null cropped bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent it) {
        if (requestCode == RESULT_PICK_FROM_CAMERA) {
            File tempFile = new File(Environment.getExternalStorageDirectory(), mCameraTempFile);
            // A missing or empty file means nothing was captured, so no crop is started.
            if (tempFile.exists() && tempFile.length() != 0) {
                cropImage(Uri.fromFile(tempFile));
            }
        } else if (requestCode == RESULT_SELECT_PICTURE) {
            if (it != null) {
                cropImage(it.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (it != null) {
                Bitmap bitmap = it.getParcelableExtra("data");
                // Unlike PersonDelegate, this checks for a missing bitmap before saving.
                if (bitmap != null) {
                    // Gives a name like "id_<millis>0.jpg", so successive saves get different
                    // files.
                    String fileName = "id_" + System.currentTimeMillis() + "0.jpg";
                    String filePath = FileUtils.saveBitmapFileWithFormat(bitmap, fileName, ".jpg");
                    LogUtil.e("filePath = " + filePath);
                    if (filePath != null && FileUtils.isFileExist(filePath) != null) {
                        // Rotation can return a different path, so the variable is reassigned
                        // before it is stored and uploaded.
                        filePath = BitmapUtils.adjustRotateImage(filePath);
                        LogUtil.e("rotate end  filePath = " + filePath);
                        // Read back by updateViewDelegate to show the local file when the upload
                        // reply arrives.
                        mCameraTempFile = filePath;
                        upLoadImage(filePath);
                    }
                }
            }
        }
    }

    /**
     * Uploads the file as the form field "file" with the common parameters and the loading texts;
     * the reply reaches updateViewDelegate under file/ul.json.
     */
    private void upLoadImage(String filePath) {
        RequestHelper helper = JsRequestHelper.create("file/ul.json", null)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.addFile("file", filePath);
        helper.loading = "上传中...";
        helper.loadingSucc = "上传成功";
        helper.request(mOwnerAction);
    }

}
