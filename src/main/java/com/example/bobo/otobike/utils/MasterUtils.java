package com.example.bobo.otobike.utils;

import android.content.Context;

import com.velvafen.framework.utils.PreferenceHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.activity.login.LoginActivity;
import com.example.bobo.otobike.model.UserModel;

import java.util.HashMap;

/**
 * The parameters every request carries, and the login state of the stored user.
 */
public class MasterUtils {
    public static final String SITE_ID = "1";

    /**
     * Adds deviceID, siteID, memberID and sessionID to the map (a new one when null); the values
     * are empty before the device is registered or a user is stored.
     */
    public static HashMap<String, String> addMasterInfo(Context context, HashMap<String, String> map) {
        HashMap<String, String> params = map == null ? new HashMap<String, String>() : map;
        UserModel user = UserManager.getUser(context);
        params.put("deviceID", PreferenceHelper.readString(context, "master_preference", "deviceID", ""));
        params.put("siteID", SITE_ID);
        params.put("memberID", user == null || user.userId == null ? "" : user.userId);
        params.put("sessionID", user == null || user.sessionID == null ? "" : user.sessionID);
        return params;
    }

    /**
     * True only for a stored user that is not the guest.
     */
    public static boolean isLogin(Context context) {
        UserModel user = UserManager.getUser(context);
        return user != null && user.isGuest == 0;
    }

    /**
     * Like isLogin(Context); with toLogin it also opens the login screen when not logged in.
     */
    public static boolean isLogin(Context context, boolean toLogin) {
        boolean login = isLogin(context);
        if (!login && toLogin) {
            SystemUtils.jumpActivity(context, LoginActivity.class);
        }
        return login;
    }

    public static boolean isGuest(Context context) {
        UserModel user = UserManager.getUser(context);
        return user != null && user.isGuest == 1;
    }
}
