/*
 * Drives the personal-center screen: a list whose header shows avatar, name, balance, credit score
 * and deposit, above four fixed menu rows, each tap opening a screen only after a login check. On
 * every resume four JSON requests go out through mOwnerAction, and updateViewDelegate routes each
 * successful reply by action name to code that saves the member in UserManager and fills the
 * header. An avatar change runs across activity results: camera or gallery, then a square crop,
 * then the saved bitmap is uploaded as file/ul.json, and the returned URL is stored locally and
 * sent as saveAvatar.json.
 */
package com.example.bobo.otobike.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.CoderClassDesc;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.BitmapUtils;
import com.velvafen.framework.utils.FileUtils;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.utils.ViewUtils;
import com.velvafen.framework.widget.CircleImageView;
import com.velvafen.framework.widget.actionbar.AbstractAction;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.velvafen.framework.widget.alertView.AlertView;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.invitefriends.InviteFriendsActivity;
import com.example.bobo.otobike.activity.mine.myTrips.MyTripActivity;
import com.example.bobo.otobike.activity.mine.mycredit.MycreditruleActivity;
import com.example.bobo.otobike.activity.mine.mycredit.ObtainCredirActivity;
import com.example.bobo.otobike.activity.mine.mycreditscore.MyCreditTaskActivity;
import com.example.bobo.otobike.activity.mine.myreport.MyReportActivity;
import com.example.bobo.otobike.activity.mine.personalhead.PersonActivity;
import com.example.bobo.otobike.activity.mine.personalinformation.PersonalInformationActivity;
import com.example.bobo.otobike.activity.mine.pushnews.PushNewsActivity;
import com.example.bobo.otobike.activity.mine.wallet.WalletActivity;
import com.example.bobo.otobike.adapter.SettingAdapter;
import com.example.bobo.otobike.model.BalanceModel;
import com.example.bobo.otobike.model.MoreUserModel;
import com.example.bobo.otobike.model.PointModel;
import com.example.bobo.otobike.model.SettingModel;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the header views and the avatar temp path as state shared between click handlers, network
 * replies and activity results.
 */
@SuppressWarnings("unused")
@CoderClassDesc(author = "devuser", date = "2016-9-1", desc = "mine desc")
public class MineDelegate extends MasterViewDelegate {

    /**
     * Suffix for camera output; pickImageFromCamera prefixes the current millisecond time, so each
     * shot gets its own file name under external storage.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells gallery, camera and
     * crop results apart only by these three values, so they must stay distinct.
     */
    private static final int RESULT_SELECT_PICTURE = 514;
    private static final int RESULT_PICK_FROM_CAMERA = 529;

    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Header views bound in setListViewHeader; replies written into them assume initWidget has
     * already run.
     */
    private TextView item_name;
    private CircleImageView item_icon;
    private TextView balance;
    private TextView credit_score;
    private TextView deposit;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initWidget() {
        // The list and its header must exist before loadDatas runs, since loadDatas uses
        // mListView, and the header is added before setAdapter, which older ListView versions
        // require.
        setListView();
        loadDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown before the requests go out: any reply stops it, also one answered at once
        // (offline) while the request is made.
        showProgress("加载中...");
        // Each resume, including a return from the wallet or credit screens, re-sends all four
        // requests so the header is refreshed; each reply comes back through updateViewDelegate
        // keyed by this action name.
        getNetData("getMemberTotalInfo.json");  //用户所有的总信息
        getNetData("getMemberCreditScore.json");   //信用分的数据接口
        getNetData("getMemberPoint.json");     //信用积分
        getNetData("memberBalance.json");   //获取用户余额
    }

    @Override
    public void request() {
    }

    /**
     * Builds a request for the given action whose only parameters are those from
     * MasterUtils.addMasterInfo, and hands it to the owning action to send.
     */
    private void getNetData(String action) {
        RequestHelper requestHelper = JsRequestHelper.create(action, null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(requestHelper);
    }

    /**
     * Failed replies are ignored and every path returns true. Successful replies are matched by
     * action; any other action, such as the saveAvatar.json reply sent by updateAvatar, falls to
     * the final branch and toasts its header.msg.
     */
    @Override
    public boolean updateViewDelegate(RequestHelper requestHelper) {
        if (requestHelper.isOk()) {
            if (requestHelper.equalsAction("getMemberTotalInfo.json")) {    //用户信息
                // getUserInfo must run first: updateHeader reads the member back from UserManager,
                // so it sees the guest flag and avatar just saved.
                getUserInfo(requestHelper);
                updateHeader();     //更新头像
                setListHeader(requestHelper);

            } else if (requestHelper.equalsAction("getMemberCreditScore.json")) {   //信用分数
                // Json转换为UserModel对象
                requestHelper.getModelList("body.data.rows", UserModel.class);

            } else if (requestHelper.equalsAction("getMemberPoint.json")) { //积分
                PointModel pointModel = requestHelper.getModel("body", PointModel.class);

            } else if (requestHelper.equalsAction("memberBalance.json")) {  //获取用户余额
                // The progress shown in onResume is already closed by onResponse, as for any reply.
                stopProgress();
                BalanceModel balanceModel = requestHelper.getModel("body.memberBalance", BalanceModel.class);
                // The balance arrives as the ready string balanceStr, so no money formatting is
                // applied here, unlike the deposit in setListHeader.
                balance.setText("余额：" + balanceModel.balanceStr);

            } else if (requestHelper.equalsAction("file/ul.json")) {   //上传头像
                // Upload reply: the new URL is written into the stored user, the cropped local
                // file is shown, and the URL is then sent to the server through updateAvatar.
                String avatarUrl = requestHelper.getString("body.url");
                if (StringUtils.isNotEmpty(avatarUrl)) {
                    UserModel userModel = UserManager.getUser(getActivity());
                    if (userModel != null) {
                        userModel.avatarURL = avatarUrl;
                    }
                    UserManager.saveUser(getActivity(), userModel);
                    LogUtil.d("avatarUrl = " + avatarUrl);
                    // mCameraTempFile here holds the full path set after cropping, so the uploaded
                    // image is shown straight from disk before the URL load below targets the same
                    // view.
                    if (StringUtils.isNotEmpty(mCameraTempFile)) {
                        Bitmap bm = FileUtils.loadBitmapByPath(null, mCameraTempFile, 0, 0);
                        item_icon.setImageBitmap(bm);
                    }
                    if (userModel != null) {
                        ViewUtils.setImage(getContext(), userModel.avatarURL, item_icon, R.mipmap.ic_avatar_default);
                    }
                    updateAvatar(avatarUrl);
                }

            } else {
                ToastUtils.toast(requestHelper.getString("header.msg"));
            }
        }
        return true;
    }

    /**
     * Second step of an avatar change: after file/ul.json returns a URL, this sends that URL under
     * the key avatarUrl, with the MasterUtils parameters, as saveAvatar.json.
     */
    private void updateAvatar(String avatarUrl) {
        RequestHelper requestHelper = JsRequestHelper.create("saveAvatar.json", null)
                .addParam("avatarUrl", avatarUrl)
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(requestHelper);
    }

    //设置listView的头部数据：押金，信用分数
    private void setListHeader(RequestHelper requestHelper) {
        // Reads only the first row of body.data.rows; the same reply also feeds getUserInfo from
        // body.data.rows.member.
        MoreUserModel moreUserModel = requestHelper.getModelList
                ("body.data.rows", MoreUserModel.class).get(0);
        // Empty or missing fields show zero: a blank deposit yields 押金：0.00 and a blank credit
        // score yields 信用分：0.
        if (StringUtils.isNotEmpty(moreUserModel.deposit)) {
            deposit.setText("押金：" + StringUtils.formatMoney(moreUserModel.deposit));
        } else {
            deposit.setText("押金：0.00");
        }
        if (StringUtils.isNotEmpty(moreUserModel.creditScore)) {
            credit_score.setText("信用分：" + moreUserModel.creditScore);
        } else {
            credit_score.setText("信用分：" + 0);
        }
    }

    /**
     * 保存用户信息到本地
     *
     * @param requestHelper 请求结果
     */
    private void getUserInfo(RequestHelper requestHelper) {
        //获取个人信息
        UserModel userModel = requestHelper.getModel("body.data.rows.member", UserModel.class);
        // The fetched member carries no session, so the session ID is taken from the stored one;
        // the stored model, not the fetched one, is what gets saved.
        UserModel mUserModel = UserManager.getUser(getActivity());
        if (mUserModel != null & userModel != null) {
            userModel.sessionID = mUserModel.sessionID;
            // A login name equal to the literal here marks the member as a guest (isGuest = 1);
            // for guests the stored title, description and avatar are left as they were.
            if (userModel.loginName.equals("111111")) {
                userModel.isGuest = 1;
            } else {
                userModel.isGuest = 0;  //不是游客
                mUserModel.titleName = userModel.titleName;
                mUserModel.shortDescription = userModel.shortDescription;
                mUserModel.avatarURL = userModel.avatarURL;
            }
            // The guest flag is copied for both kinds of member, so updateHeader can choose
            // between the avatar and the logo image.
            mUserModel.isGuest = userModel.isGuest;
            UserManager.saveUser(getActivity(), mUserModel);
        }

    }

    /**
     * 更新头像以及用户名
     */
    private void updateHeader() {
        UserModel userModel = UserManager.getUser(getActivity());
        // No stored user or a guest shows the login logo; otherwise the avatar URL is loaded, with
        // the same logo as placeholder.
        if (userModel != null && userModel.isGuest == 0) {
            ViewUtils.setImage(getContext(), userModel.avatarURL, item_icon, R.mipmap.ic_login_logo);
        } else {
            item_icon.setImageResource(R.mipmap.ic_login_logo);
        }

        // shortName wins over name when non-empty; with no stored user the name text is left as it
        // was.
        if (userModel != null) {
            String shortName = userModel.shortName;
            if (StringUtils.isNotEmpty(shortName)) {
                item_name.setText(shortName);
            } else {
                item_name.setText(userModel.name);
            }
        }

    }


    private void setListView() {
        mListView = bindView(R.id.listview);
        mListView.setDivider(null);
        setListViewHeader(); //设置ListView的头部视图
    }

    /**
     * 设置ListView的头部视图
     */

    private void setListViewHeader() {
        // The outer header is inflated without a parent and added to the list; the user header is
        // then nested inside it, so the findViewById calls below reach views from both layouts.
        LinearLayout layout_mine_header = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_mine_header, null);
        mListView.addHeaderView(layout_mine_header);

        View layout_user_header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_header, null);
        layout_mine_header.addView(layout_user_header);

        item_name = (TextView) layout_mine_header.findViewById(R.id.item_name);
        item_icon = (CircleImageView) layout_mine_header.findViewById(R.id.item_icon);
        balance = (TextView) layout_mine_header.findViewById(R.id.balance);   //余额
        credit_score = (TextView) layout_mine_header.findViewById(R.id.credit_score);   //信用分
        deposit = (TextView) layout_mine_header.findViewById(R.id.deposit);   //押金


        // Like the menu rows and the message and settings buttons, each header tap navigates only
        // when MasterUtils.isLogin returns true.
        item_icon.setOnClickListener(new View.OnClickListener() {   //点击用户头像跳转到个人信息界面
            @Override
            public void onClick(View view) {
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), PersonActivity.class);
                }
            }
        });

        //余额布局
        RelativeLayout rl_balance = (RelativeLayout) layout_mine_header.findViewById(R.id.rl_balance);
        rl_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), WalletActivity.class);
                }
            }
        });

        //我的信用布局
        RelativeLayout rl_credit_score = (RelativeLayout) layout_mine_header.findViewById(R.id.rl_credit_score);   //信用分数
        rl_credit_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), ObtainCredirActivity.class);
                }
            }
        });

        //我的押金布局
        RelativeLayout rl_deposit = (RelativeLayout) layout_mine_header.findViewById(R.id.rl_deposit);
        rl_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), MycreditruleActivity.class);
                }
            }
        });
    }


    @Override
    protected void initActionBar() {
        setTitle("个人中心");
        AlertAction mAlertAction = new AlertAction();
        ActionBar actionBar = getActionBar();
        actionBar.addAction(new AbstractAction(R.mipmap.ic_msg) {  //推送消息列表
            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                if (MasterUtils.isLogin(getActivity(), true)) {
                    SystemUtils.jumpActivity(getContext(), PushNewsActivity.class);
                }
            }
        });

        actionBar.addAction(mAlertAction);
        // The home action shows only an icon (no text, colour 0) and closes the hosting activity
        // instead of opening another screen.
        actionBar.setHomeAction(new ActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.mipmap.main;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                getActivity().finish();
            }
        });

    }

    //设置列表的item
    private void loadDatas() {
        // Only titles are set on the rows; the order of this array fixes which screen each row
        // opens in the click switch below.
        final ArrayList<SettingModel> settingModels = new ArrayList<SettingModel>();
        String[] data = {"我的行程", "我的举报", "信用任务", "邀请好友"};
        for (String aData : data) {
            SettingModel settingModel = new SettingModel();
            settingModel.title = aData;
            settingModels.add(settingModel);
        }
        SettingAdapter settingAdapter = new SettingAdapter(getActivity());
        settingAdapter.addDataList(settingModels);
        mListView.setAdapter(settingAdapter);

        //Item 的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                LogUtil.e("onItemClick  pos = " + pos);
                // Positions count the header view added in setListViewHeader as 0, so the array
                // entries map to 1 to 4; for example, tapping 我的举报, index 1 in the array, arrives
                // as pos 2. A tap on the header itself (pos 0) matches no case.
                switch (pos) {
                    case 1:    //我的行程
                        if (MasterUtils.isLogin(getActivity(), true)) {
                            SystemUtils.jumpActivity(getActivity(), MyTripActivity.class);
                        }
                        break;
                    case 2:     //我的举报
                        if (MasterUtils.isLogin(getActivity(), true)) {
                            SystemUtils.jumpActivity(getActivity(), MyReportActivity.class);
                        }
                        break;

                    case 3:     //信用任务
                        if (MasterUtils.isLogin(getActivity(), true)) {
                            SystemUtils.jumpActivity(getActivity(), MyCreditTaskActivity.class);
                        }
                        break;

                    case 4:     //邀请好友
                        if (MasterUtils.isLogin(getActivity(), true)) {
                            SystemUtils.jumpActivity(getActivity(), InviteFriendsActivity.class);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * Offers camera or gallery in an action sheet; choice 0 starts the camera, choice 1 starts a
     * gallery pick whose result returns under RESULT_SELECT_PICTURE, and cancel does nothing.
     */
    @SuppressWarnings("all")
    private void selectPicDialog() {
        new AlertView(getActivity().getString(R.string.string_select_image_title), null,
                getActivity().getString(
                        R.string.string_common_cancel),
                null,
                new String[]{
                        getActivity().getString(
                                R.string.string_select_image_camera),
                        getActivity().getString(
                                R.string.string_select_image_gallery)
                },
                getActivity(), AlertView.Style.ActionSheet, new AlertView.OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:    //拍照
                        pickImageFromCamera();
                        break;
                    case 1: {  //从相册选择
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        getActivity().startActivityForResult(intent, RESULT_SELECT_PICTURE);
                    }
                    break;
                    default:
                        break;
                }

            }
        }).setCancelable(true).show();
    }

    /**
     * 截取图像
     */
    private void cropImage(Uri uri) {
        // Asks a crop activity for a square 120 by 120 JPEG with face detection off; return-data
        // makes the cropped bitmap come back in the result intent's data extra, which
        // onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX , aspectY :裁剪图片宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        getActivity().startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Holds two kinds of value: a bare file name relative to external storage, set by
     * pickImageFromCamera, and later the full path of the cropped, rotation-adjusted file, read
     * when the upload reply arrives.
     */
    private String mCameraTempFile = null;

    /**
     * The three branches form a chain: camera and gallery results both go to cropImage, and only
     * the crop result leads to an upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_PICK_FROM_CAMERA && mCameraTempFile != null) {   //拍照后进行裁剪
            // The camera writes to the name chosen in pickImageFromCamera; a missing or
            // zero-length file means no photo was saved, so no crop is started.
            File temp = new File(Environment.getExternalStorageDirectory(), mCameraTempFile);
            if (temp.exists() && temp.length() != 0) {
                cropImage(Uri.fromFile(temp));
            }
        }

        if (requestCode == RESULT_SELECT_PICTURE) {     //从相册中选择图片
            if (data != null) {
                cropImage(data.getData());
            }
        }


        if (requestCode == PHOTO_REQUEST_CUT && data != null) {  //裁剪完毕后开始上传
            // 获取返回数据
            Bitmap bitmap = data.getParcelableExtra("data");
            if (null != bitmap) {
                // A timestamped name keeps successive crops from overwriting each other.
                String tempName = "id_" + System.currentTimeMillis() + "0.jpg";
                String filePath = FileUtils.saveBitmapFileWithFormat(bitmap, tempName, ".jpg");
                LogUtil.e("filePath = " + filePath);
                if (filePath != null && FileUtils.isFileExist(filePath) != null) {
                    // adjustRotateImage may return a different path; that returned path is both
                    // kept in mCameraTempFile for display after the upload and sent.
                    filePath = BitmapUtils.adjustRotateImage(filePath);
                    LogUtil.e("rotate end  filePath = " + filePath);
                    mCameraTempFile = filePath;
                    upLoadImage(filePath);
                }

            }
        }
    }

    private void pickImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If the SD card check fails, no output file is given and mCameraTempFile keeps whatever
        // it held, and the camera result is handled only if that value is non-null.
        if (FileUtils.checkSDcard()) {
            mCameraTempFile = System.currentTimeMillis() + PHOTO_FILE_NAME;
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mCameraTempFile))
            );
        }
        getActivity().startActivityForResult(intent, RESULT_PICK_FROM_CAMERA);
    }

    /**
     * Unlike getNetData, this sends through requestHelper.request with loading and success texts
     * set; the reply returns to updateViewDelegate as file/ul.json, with the image under the file
     * field.
     */
    private void upLoadImage(String filePath) {
        RequestHelper requestHelper = JsRequestHelper.create("file/ul.json", null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        requestHelper.addFile("file", filePath);
        requestHelper.loading = "上传中...";
        requestHelper.loadingSucc = "上传成功";
        requestHelper.request(mOwnerAction);
    }

    // 设置
    private class AlertAction extends AbstractAction {

        private AlertAction() {
            super(R.mipmap.setting);
        }

        @Override
        public int getBackgroundResource() {
            return R.color.theme_color;
        }

        /**
         * After the login check, passes whatever name the header currently shows, under the key
         * name, to PersonalInformationActivity.
         */
        @Override
        public void performAction(View view) {
            if (MasterUtils.isLogin(getActivity(), true)) {

                Bundle bundle = new Bundle();   //传递名字过去
                bundle.putString("name", item_name.getText().toString());
                SystemUtils.jumpActivity(getActivity(), PersonalInformationActivity.class, bundle);
            }

        }
    }


}
