package com.velvafen.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

/**
 * Page jumps, in-app broadcasts and device state.
 */
public class SystemUtils {

    public static void jumpActivity(Context context, Class<?> cls) {
        jumpActivity(context, cls, null);
    }

    public static void jumpActivity(Context context, Class<?> cls, Bundle bundle) {
        jumpActivity(context, cls, bundle, false);
    }

    /**
     * @param bundle     extras of the started page, may be null
     * @param clearTask  true starts the page as the only one of a new task, closing all others
     */
    public static void jumpActivity(Context context, Class<?> cls, Bundle bundle, boolean clearTask) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public static void jumpActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void jumpActivityWithIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void broadcast(Context context, String action) {
        broadcast(context, action, null);
    }

    /**
     * Sends FrameworkConfig.Action_Broadcast, which every BaseActivity receives, with the action in
     * the extra "action" and the bundle's entries as further extras.
     */
    public static void broadcast(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(FrameworkConfig.Action_Broadcast);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("action", action);
        context.sendBroadcast(intent);
    }

    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True unless this app's process is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * The MAC address of the wifi interface (a fixed placeholder on Android 6 and later).
     */
    public static String getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * The name of the current process; the package name for the app's main process.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return "";
    }
}
