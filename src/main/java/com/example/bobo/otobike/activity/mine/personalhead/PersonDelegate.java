/*
 * Shows and edits the signed-in user's profile: a list whose header holds the avatar, followed by
 * birthday and nickname rows built from the locally stored user. Tapping the avatar opens a
 * camera-or-gallery sheet. The chosen image is cropped square, saved, rotated and uploaded as
 * file/ul.json. When that upload succeeds, updateViewDelegate stores the returned URL in the local
 * user, refreshes the avatar, sends saveAvatar.json and broadcasts msg_update_avatar.
 * mCameraTempFile carries the camera file name from capture to result, and then the cropped file
 * path from result to the upload reply, so these steps must run in that order.
 */
package com.example.bobo.otobike.activity.mine.personalhead;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.BitmapUtils;
import com.velvafen.framework.utils.FileUtils;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.alertView.AlertView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.modifyNnck.ModifyNickActivity;
import com.example.bobo.otobike.activity.mine.mybirthday.MyBirthdayActivity;
import com.example.bobo.otobike.adapter.PersonalSettingAdapter;
import com.example.bobo.otobike.model.SettingModel;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.AsyncImageLoader;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人资料
 */
public class PersonDelegate extends MasterViewDelegate {

    /**
     * Suffix of the camera output name; pickImageFromCamera puts the current time in milliseconds
     * in front of it, so each capture gets its own file on external storage.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request code for the crop step. onActivityResult tells it apart from the capture (529) and
     * gallery (514) codes, so all three must stay different, and also different from the birthday
     * request 0xA1 (161).
     */
    private static final int PHOTO_REQUEST_CUT = 3;
    public static final int RESULT_SELECT_PICTURE = 514;
    public static final int RESULT_PICK_FROM_CAMERA = 529;
    /**
     * Holds a bare file name, relative to external storage, after a capture, but a full path after
     * a crop has been saved; it is null until the first capture on a device with external storage.
     */
    String mCameraTempFile = null;

    PersonalSettingAdapter adapter;

    ImageView item_avatar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void initWidget() {
        mListView = bindView(R.id.listView);
        mListView.setDivider(null);

        View layout_personal_header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_personal_header, null);
        // The header is added before setAdapter, so it takes list position 0 and the adapter rows
        // start at position 1.
        mListView.addHeaderView(layout_personal_header);

        item_avatar = (ImageView) layout_personal_header.findViewById(R.id.item_avatar);


        adapter = new PersonalSettingAdapter(getActivity());

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header: 0 is the avatar header, 1 is the birthday row
                // (titleArray[0]) and 2 is the nickname row; any other position does nothing.
                switch (position) {
                    case 0: {
                        selectPicDialog();
                    }
                    break;
                    case 1: {
                        // Started for a result with request code 0xA1 (161), which none of the
                        // branches in onActivityResult here match, so only the super call sees it.
                        SystemUtils.jumpActivityForResult(getActivity(), MyBirthdayActivity.class, 0xA1);
                    }
                    break;
                    case 2: {
                        SystemUtils.jumpActivity(getActivity(), ModifyNickActivity.class);
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Fills the avatar and the rows from the stored user when the screen is built;
        // msg_update_user triggers the same refresh later.
        updateUser();
    }

    @Override
    protected void initActionBar() {
        setTitle("会员信息");
        setBackAction();
    }

    @Override
    public void request() {

    }

    /**
     * Rebuilds the two setting rows from the stored user and starts loading the avatar; the image
     * arrives through the callback, possibly after the rows are shown.
     */
    private void updateUser() {
        String[] titleArray = {"生日", "昵称"};
        UserModel userModel = UserManager.getUser(getActivity());
        AsyncImageLoader.loadBitmap(userModel.avatarURL, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                // When the load gives no bitmap, the header shows the default avatar drawable
                // instead.
                if (imageBitmap != null) {
                    item_avatar.setImageBitmap(imageBitmap);
                } else {
                    item_avatar.setImageResource(R.mipmap.ic_avatar_default);
                }
            }
        });
        ArrayList<SettingModel> list = new ArrayList<SettingModel>();
        for (int i = 0; i < titleArray.length; i++) {
            SettingModel model = new SettingModel();
            model.title = titleArray[i];
            // Adding 1 maps the index to a case: i = 0 gives case 1 (birthday) and i = 1 gives
            // case 2 (nickname). A title added to titleArray without a new case gets a row with no
            // description.
            switch (i + 1) {
                case 1:
                    // A null or empty birthday shows "未设置" instead.
                    model.desc = StringUtils.isNotEmpty(userModel.birthdayStr) ? userModel.birthdayStr : "未设置";
                    break;
                case 2:
                    // Shows the short name when it has text, otherwise the full name, which may
                    // itself be empty.
                    model.desc = StringUtils.isNotEmpty(userModel.shortName) ? userModel.shortName : userModel.name;
                    break;
                default:
                    break;
            }
            list.add(model);
        }
        // The old rows are cleared before the new ones are added, so a refresh replaces the list
        // instead of appending a second copy.
        adapter.clear(false);
        adapter.addDataList(list);
    }

    /**
     * Shows an action sheet with camera at index 0 and gallery at index 1; cancel and any other
     * index fall through the switch without starting anything.
     */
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
                        // The gallery result comes back under RESULT_SELECT_PICTURE (514), with
                        // its content Uri as the result intent's data.
                        getActivity().startActivityForResult(intent, RESULT_SELECT_PICTURE);
                        break;
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Starts the system camera. An output file, for example "<millis>temp_photo.jpg" in the
     * storage root, is named only when checkSDcard passes, and that name is kept in
     * mCameraTempFile for onActivityResult to find.
     */
    private void pickImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (FileUtils.checkSDcard()) {
            mCameraTempFile = System.currentTimeMillis() + PHOTO_FILE_NAME;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), mCameraTempFile)));
        }
        // The camera is launched even without external storage; in that case no output file is
        // requested and mCameraTempFile keeps its earlier value.
        getActivity().startActivityForResult(intent, RESULT_PICK_FROM_CAMERA);
    }

    /**
     * Routes the three request codes through the avatar chain: a capture or gallery result leads
     * to cropImage, and the crop result leads to save and upload. resultCode is not read; instead
     * each branch checks that its input exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The null check skips the camera branch when no output file name was ever set.
        if (requestCode == RESULT_PICK_FROM_CAMERA && mCameraTempFile != null) {
            File tempFile = new File(Environment.getExternalStorageDirectory(), mCameraTempFile);
            // A cancelled or failed capture leaves the file missing or empty, so the crop starts
            // only for a file with content.
            if (tempFile.exists() && tempFile.length() != 0) {
                cropImage(Uri.fromFile(tempFile));
            }
        } else if (requestCode == RESULT_SELECT_PICTURE) {
            if (intent != null) {
                cropImage(intent.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (intent != null) {
                // The crop was requested with return-data true, so the 120 by 120 bitmap comes
                // back as the "data" extra rather than as a file.
                Bitmap bitmap = intent.getParcelableExtra("data");
                // Gives a name like "feedback_<millis>0.jpg"; the millisecond stamp keeps
                // successive saves from overwriting each other.
                String fileName = "feedback_" + System.currentTimeMillis() + "0.jpg";
                String filePath = FileUtils.saveBitmapFileWithFormat(bitmap, fileName, ".jpg");
                if (filePath != null && FileUtils.isFileExist(filePath) != null) {
                    // The rotated path may differ from the saved one, so the result is reassigned
                    // before it is stored and uploaded.
                    filePath = BitmapUtils.adjustRotateImage(filePath);
                    // Kept so that updateViewDelegate can show the local file as soon as the
                    // upload reply arrives, before the remote image loads.
                    mCameraTempFile = filePath;
                    // Uploads the file under the form field "file" together with the common
                    // parameters from addMasterInfo; the reply returns through updateViewDelegate
                    // with the action file/ul.json.
                    RequestHelper helper = JsRequestHelper.create("file/ul.json", null)
                            .addParams(MasterUtils.addMasterInfo(getActivity(), null));
                    helper.addFile("file", filePath);
                    helper.loading = "上传中...";
                    helper.loadingSucc = "上传成功";
                    helper.request(mOwnerAction);
                }
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to a 120 by 120 JPEG, with the result
     * delivered under PHOTO_REQUEST_CUT (3).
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
        // Makes the bitmap arrive inside the result intent, which is what the PHOTO_REQUEST_CUT
        // branch of onActivityResult reads.
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Handles network replies; only a successful file/ul.json reply with a non-empty body.url
     * changes anything. Returns true for every reply.
     */
    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        if (helper.isOk()) {
            if (helper.equalsAction("file/ul.json")) {
                String avatarUrl = helper.getString("body.url");
                if (StringUtils.isNotEmpty(avatarUrl)) {
                    // The new URL is written to the stored user first, so a later updateUser, or
                    // any other screen that reads the stored user, sees the new avatar.
                    UserModel userModel = UserManager.getUser(getActivity());
                    userModel.avatarURL = avatarUrl;
                    UserManager.saveUser(getActivity(), userModel);
                    if (StringUtils.isNotEmpty(mCameraTempFile)) {
                        // Shows the local cropped file at once; the remote load below replaces it
                        // when it finishes, or puts in the default avatar if that load gives no
                        // bitmap.
                        Bitmap bm = FileUtils.loadBitmapByPath(null, mCameraTempFile, 0, 0);
                        item_avatar.setImageBitmap(bm);
                    }
                    AsyncImageLoader.loadBitmap(userModel.avatarURL, new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                            if (imageBitmap != null) {
                                item_avatar.setImageBitmap(imageBitmap);
                            } else {
                                item_avatar.setImageResource(R.mipmap.ic_avatar_default);
                            }
                        }
                    });
                    // Sends the new URL to saveAvatar.json along with the common parameters.
                    updateAvatar(avatarUrl);
                    // Lets other screens that listen for msg_update_avatar refresh their own
                    // avatar.
                    SystemUtils.broadcast(getActivity(), "msg_update_avatar");
                }
            } else if (helper.equalsAction("saveAvatar.json")) {
            }
        }
        return true;
    }

    /**
     * Builds the saveAvatar.json request with avatarUrl and the common parameters, and sends it
     * through makeHttpRequest, whereas the upload goes through helper.request.
     */
    public void updateAvatar(String url) {
        RequestHelper helper = JsRequestHelper.create("saveAvatar.json", null)
                .addParam("avatarUrl", url)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        helper.loading = "加载中...";
        helper.loadingSucc = "修改成功";
        mOwnerAction.makeHttpRequest(helper);
    }

    @Override
    protected void onReceiveMsg(String action, Bundle b) {
        // Reacts only to msg_update_user, matched ignoring case; a null action is ignored.
        if (action != null && action.equalsIgnoreCase("msg_update_user")) {
            updateUser();
        }
    }

}
