/*
 * Wraps Android runtime-permission checks around an Activity that is kept in a static field, which
 * getInstance replaces on every call while reusing one shared instance. Each check compares
 * ContextCompat.checkSelfPermission with PERMISSION_DENIED. On API 23 and above, requestPermission
 * collects the denied entries of the fixed permission list into lackPermission and requests them
 * together with code 0. requestReadStatePermission asks for READ_PHONE_STATE alone, or reads the
 * device ID when that permission is already granted. The device ID is cached in a static field,
 * which keeps its initial value until a read succeeds. showRequestDialog offers a jump to the
 * app's system settings page.
 */
package com.velvafen.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.velvafen.framework.CommonApplication;
import com.velvafen.framework.R;
import com.velvafen.framework.widget.alertView.AlertView;

import java.util.ArrayList;

public class PermissionsChecker {
    private static final String TAG = "PermissionsChecker";
    /**
     * This is null until getInstance is first called, and every method that checks permissions
     * needs it to be set.
     */
    private static Activity mActivity;
    private static PermissionsChecker instance = null;
    /**
     * Returned when READ_PHONE_STATE is missing or getDeviceId throws; once a read succeeds, that
     * value is kept for later calls.
     */
    private static String IMEI = "00000000";
    /**
     * Entries build up across calls to lacksPermissions and are cleared only by requestPermission.
     */
    private ArrayList<String> lackPermission;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SET_DEBUG_APP,
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Creates the single instance lazily, but overwrites mActivity on each call, so all checks use
     * the activity that called most recently.
     */
    public static PermissionsChecker getInstance(Activity activity) {
        if (instance == null) {
            instance = new PermissionsChecker();
        }
        mActivity = activity;
        return instance;
    }

    /**
     * 获取手机串号
     */
    public String getDeviceIMEI() {
        // Never requests the permission; without it, the method just returns the cached value.
        boolean lacksReadPhoneState = getInstance(mActivity).lacksPermission(Manifest.permission.READ_PHONE_STATE);
        if (!lacksReadPhoneState) {
            try {
                LogUtil.d(TAG, "已经获得权限:" + Manifest.permission.READ_PHONE_STATE);
                TelephonyManager telephonyManager = (TelephonyManager) CommonApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                IMEI = telephonyManager.getDeviceId();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return IMEI;
    }

    // 权限判断
    public boolean lacksPermissions(String... permissions) {
        // Returns true only when lackPermission is null or empty after the scan, which means
        // nothing is missing, now or from earlier calls. For example, one denied permission adds
        // one entry and the result is false.
        boolean result = false;

        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                if (lackPermission == null)
                    lackPermission = new ArrayList<>();
                lackPermission.add(permission);
            }
        }

        if (lackPermission == null || lackPermission.size() <= 0) {
            result = true;
        }
        return result;
    }

    // 判断是否缺少权限
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public void requestReadStatePermission(){
        boolean lacksReadPhoneState = getInstance(mActivity).lacksPermission(Manifest.permission.READ_PHONE_STATE);
        if (lacksReadPhoneState) {//如果没有READ_PHONE_STATE权限，则申请
            LogUtil.e(TAG, "请求权限:" + Manifest.permission.READ_PHONE_STATE);
            // If the system says a rationale should be shown, the method returns without
            // requesting the permission or reading the ID.
            if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_PHONE_STATE)){
                LogUtil.e(TAG, "用户拒绝授权");
                return;
            }
            // Request code 0 is also used by requestPermission, so results in
            // onRequestPermissionsResult cannot be told apart by code.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE,}, 0);
        } else {
            try {
                LogUtil.d(TAG, "已经获得权限:" + Manifest.permission.READ_PHONE_STATE);
                TelephonyManager telephonyManager = (TelephonyManager) CommonApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                IMEI = telephonyManager.getDeviceId();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    //请求权限
    public void requestPermission() {
        if (isAndroid6()) {
            // The boolean result is ignored; only its side effect of filling lackPermission is
            // used.
            getInstance(mActivity).lacksPermissions(permissions);

            if (lackPermission != null && !lackPermission.isEmpty()) {
                // The missing permissions are copied into an array and the list is cleared, so the
                // next call starts empty. For example, if CAMERA and READ_PHONE_STATE are denied,
                // lacks has 2 entries.
                String[] lacks = new String[lackPermission.size()];
                for (int i = 0; i < lackPermission.size(); i++) {
                    lacks[i] = lackPermission.get(i);
                }
                lackPermission.clear();
                ActivityCompat.requestPermissions(mActivity, lacks, 0);
            }
        }
    }


    /**
     * Does nothing without an activity; a click at position 0 opens the app's settings page.
     */
    public void showRequestDialog() {
        if (mActivity != null) {
            AlertView alertView = new AlertView(mActivity.getString(R.string.string_common_tip),
                    "为了我们的功能完整使用，请您设置“本地文件存储”权限，请前往“设置->应用管理->示例应用->权限->存储”进行设置",
                    mActivity.getString(R.string.string_common_cancel), new String[]{"前往设置"}, null,
                    mActivity, AlertView.Style.Alert, new AlertView.OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        //他点击去设置，这时候会调用系统提供的接口,进入权限设置界面
                        getAppDetailSettingIntent();
                    }
                }
            }).setCancelable(true).setOnDismissListener(null);
            alertView.show();
        }
    }

    // 启动应用的设置
    private void getAppDetailSettingIntent() {
        try {
            if (mActivity != null) {
                Intent intent = new Intent();
                // NEW_TASK is set before either branch. On Gingerbread and above the intent opens
                // application details for this package; on Froyo and below it targets the settings
                // class with the package as an extra. Exceptions from startActivity are logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                }
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    // Android版本判断
    public static boolean isAndroid6() {
        // True on API 23 (M) and above, where permissions are granted at runtime.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
