/*
 * Shows whether the member has passed real-name verification. Each onResume sends
 * getMemberRealName.json through getNetData, and updateViewDelegate reads the response body into
 * an AuthenticationModel. An empty peopleID shows the unverified text and adds one 去认证 action that
 * opens RealNameActivity. Otherwise the view fills in the name, card code and both photos and
 * removes that action. The data is fetched again on every resume, so the page reflects a
 * verification just finished in RealNameActivity.
 */
package com.example.bobo.otobike.activity.mine.authentication;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.velvafen.framework.utils.ViewUtils;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.realname.RealNameActivity;
import com.example.bobo.otobike.model.AuthenticationModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

/**
 * 认证信息
 */
public class AuthenticationInformationDelegate extends MasterViewDelegate {


    /**
     * un_authentication and the authentication container are shown one at a time, switched by
     * whether peopleID is empty.
     */
    @BindView(id = R.id.un_authentication)   //未认证
    TextView un_authentication;

    @BindView(id = R.id.authentication)
    LinearLayout authentication;    //已认证
    @BindView(id = R.id.name)
    TextView name;
    /**
     * Shows the model's cardCode, not its peopleID, in the verified view.
     */
    @BindView(id = R.id.id)
    TextView id;
    @BindView(id = R.id.headImage)   //头像
            ImageView headImage;
    @BindView(id = R.id.face)       //人脸照片
            ImageView face;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_authentication_information;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("认证信息");
        setBackAction();
    }

    @Override
    public void request() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting here rather than in request() fetches again on every resume, so returning
        // from RealNameActivity refreshes the state.
        getNetData("getMemberRealName.json");
    }

    private void getNetData(String action) {
        // Adds the parameters from MasterUtils.addMasterInfo; updateViewDelegate picks out the
        // response by this action name.
        RequestHelper help = JsRequestHelper.create(action, null).addParams(MasterUtils.addMasterInfo(getActivity(), null));
        help.loading = "加载中...";
        help.request(mOwnerAction);

    }

    @Override
    public boolean updateViewDelegate(RequestHelper help) {
        if (help.isOk()) {
            if (help.equalsAction("getMemberRealName.json")) {
                AuthenticationModel authenticationModel = help.getModel("body",AuthenticationModel.class);
                // An empty peopleID is taken to mean the member is not verified yet.
                if (StringUtils.isEmpty(authenticationModel.peopleID)) {
                    un_authentication.setVisibility(View.VISIBLE);
                    authentication.setVisibility(View.GONE);
                    // The action is added only when the bar holds none, so repeated resumes while
                    // unverified do not stack extra 去认证 buttons.
                    int actionCount = getActionBar().getActionCount();
                    if (actionCount == 0) {
                        getActionBar().addAction(new ActionBar.Action() {
                            @Override
                            public int getDrawable() {
                                return 0;
                            }

                            @Override
                            public String getText() {
                                return "去认证";
                            }

                            @Override
                            public int getTextColor() {
                                return Color.parseColor("#ffffffff");
                            }

                            @Override
                            public int getBackgroundResource() {
                                return R.color.theme_color;
                            }

                            @Override
                            public void performAction(View view) {
                                //进入认证界面RealName
                                SystemUtils.jumpActivity(getContext(), RealNameActivity.class);

                            }

                        });


                    }
                } else {
                    un_authentication.setVisibility(View.GONE);
                    authentication.setVisibility(View.VISIBLE);
                    name.setText(authenticationModel.realName);
                    id.setText(authenticationModel.cardCode);
                    // Both images fall back to R.mipmap.default_photo.
                    ViewUtils.setImage(getContext(), authenticationModel.faceImage,face,R.mipmap.default_photo);
                    ViewUtils.setImage(getContext(), authenticationModel.headImage,headImage, R.mipmap.default_photo);
                    // Once verified, the action added in the other branch is removed. The check
                    // for exactly one action mirrors that add, which happens only when the bar is
                    // empty.
                    if (getActionBar().getActionCount() == 1) {
                        getActionBar().removeActionAt(0);

                    }

                }

            }

        } else {
            // On any failed request the server's header.msg is shown, whatever the action.
            ToastUtils.toast(help.getString("header.msg"));
        }

        return true;
    }


}
