/*
 * Drives the splash screen: registers the device once, makes sure a user session exists, then
 * moves on to the guide or the map. On a launch with no stored deviceID, request asks for
 * phone-state permission and sends device details to savedevice.json. The reply stores the
 * returned deviceID and then runs the login check; launches that already have a deviceID go
 * straight to that check. A logged-in user or a guest waits two seconds before leaving. Anyone
 * else is signed in with a default account and leaves as soon as login.json succeeds. jump opens
 * the guide on first launch and the map afterwards, then finishes this activity.
 */
package com.example.bobo.otobike.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

import com.velvafen.framework.acp.Acp;
import com.velvafen.framework.acp.AcpListener;
import com.velvafen.framework.acp.AcpOptions;
import com.velvafen.framework.base.ViewDelegate;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.PreferenceHelper;
import com.velvafen.framework.utils.StringUtils;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.utils.ToastUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.util.List;

public class LoadingDelegate extends ViewDelegate {
    /**
     * Set only on the permission-granted path; when the line number is empty, a fixed fallback
     * string is used instead.
     */
    private String phone;
    private TelephonyManager tm;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public void initWidget() {
        // An empty stored deviceID means registration has not yet succeeded, so registration runs
        // first and the login check follows its reply.
        String deviceID = PreferenceHelper.readString(getActivity(), "master_preference", "deviceID", "");
        if (StringUtils.isEmpty(deviceID)) {
            request();
        }else{
            isNeedLogin();
        }
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void widgetClick(View v) {

    }

    //查询是否登录
    private void isNeedLogin() {
        //没有登录
        if (!MasterUtils.isLogin(getActivity())) {
            //是否是游客
            if (MasterUtils.isGuest(getActivity())) {
                jumpToNext();
            //无用户获取用户信息
            } else {
                login();
            }
        } else {
            jumpToNext();
        }
    }


    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // Replies that are not OK are ignored, so a failed registration or login leaves the splash
        // screen showing. True is returned in every case.
        if (helper.isOk()) {
            if (helper.equalsAction("savedevice.json")) {
                String deviceID = helper.getString("body.deviceID");
                // Stored so that later launches skip registration.
                PreferenceHelper.write(getActivity(),"master_preference","deviceID",deviceID);
                isNeedLogin();
            }else if (helper.equalsAction("login.json")) {
                // The default-account user is saved with isGuest set to 1 and the body's
                // sessionID, and jump runs at once, without the two-second delay.
                UserModel userModel = helper.getModel("body.member", UserModel.class);
                userModel.sessionID = helper.getString("body.sessionID");
                userModel.isGuest= 1;
                UserManager.saveUser(getActivity(), userModel);
                jump();
            }
        }
        return true;
    }

    @Override
    public void request(){
        // With no network the method stops after the toast, so neither registration nor login runs
        // and the splash screen stays.
        if (!SystemUtils.checkNet(getActivity())) {
            showToast("网络无法连接，请检查");
            return;
        }
        // The phone-state permission covers reading the line number and device id. If it is
        // denied, registration is skipped and the login check runs directly. deviceID then stays
        // empty, so registration is tried again on the next launch.
        Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_PHONE_STATE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            phone = tm.getLine1Number();
                        }
                        if (StringUtils.isEmpty(phone)) {
                            // A fixed fallback so the phonenumber parameter is never empty.
                            phone = "00000000000";
                        }
                        // Sends the device model, manufacturer, phone number and Wi-Fi info, plus
                        // the shared fields from addMasterInfo.
                        RequestHelper helper = JsRequestHelper.create("savedevice.json", null)
                                .addParam("OSname", "android")
                                .addParam("deviceName", Build.MODEL)
                                .addParam("category", "3")
                                .addParam("company", Build.MANUFACTURER)
                                .addParam("model", Build.MODEL)
                                .addParam("phonenumber",phone)
                                .addParam("mac", SystemUtils.getWifiInfo(getActivity()))
                                .addParams(MasterUtils.addMasterInfo(getActivity(), null))
                                .setMethod(false);
                        // udid and imei both carry the same device id, and are added only when the
                        // telephony service was obtained.
                        if (tm != null) {
                            helper.addParam("udid",tm.getDeviceId())
                        .addParam("imei",tm.getDeviceId());
                        }
                        // The reply comes back through updateViewDelegate under the
                        // savedevice.json action.
                        helper.request(mOwnerAction);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtils.toast(permissions.toString() + "权限拒绝");
                        isNeedLogin();
                    }
                });
    }

    /**
     * 使用默认账号登录
     */
    public void login() {
        // Signs in with the built-in default account; updateViewDelegate handles the reply under
        // the login.json action.
        RequestHelper helper = JsRequestHelper.create("login.json", null)
                .addParam("loginName","111111")
                .addParam("password","<PASSWORD>")
                .addParams(MasterUtils.addMasterInfo(getActivity(), null));
        mOwnerAction.makeHttpRequest(helper);
    }

    private void jumpToNext() {
        // The two-second delay keeps the splash visible for logged-in and guest users before jump
        // runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jump();
            }
        }, 2000);
    }

    private void jump() {
        // first_open reads as true when unset and is written false before leaving, so the guide
        // shows only on the first launch.
        boolean isFirst = PreferenceHelper.readBoolean(getActivity(), "master_preference", "first_open",true);
        Intent jumpIntent = new Intent();
        if (isFirst) {
            PreferenceHelper.write(getActivity(),"master_preference","first_open",false);
            jumpIntent.setClass(getActivity(), GuideActivity.class);
        }else{
            jumpIntent.setClass(getActivity(), BasicMapActivity.class);
        }
        getActivity().startActivity(jumpIntent);
        // Finishing removes the splash screen from the back stack.
        getActivity().finish();
    }


}
