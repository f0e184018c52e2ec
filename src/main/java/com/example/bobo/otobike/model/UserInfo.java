/*
 * Keeps one process-wide user session object, made on first use, with login, profile and payment
 * fields held in memory. Only memberID falls back to SPUtils storage when it has not been set,
 * using the Context saved by the latest getInstance call; every other getter returns whatever its
 * setter last stored, or null or 0 if it was never set.
 */
package com.example.bobo.otobike.model;

import android.content.Context;

import com.example.bobo.otobike.utils.SPUtils;

public class UserInfo {
    private static UserInfo instance;
    /**
     * mContext is static and is replaced on each getInstance call, so getMemberID reads storage
     * through the Context of the most recent caller.
     */
    private static Context mContext;

    /**
     * These three int constants sit beside loginType, but setLoginType accepts any int without
     * checking it against them.
     */
    public static final int  LOGIN_PHONE_QUICK = 0;
    public static final int  LOGIN_PHONE = 1;
    public static final int  LOGIN_THIRD_PLATFORM = 2;

    private String emotionDictionaryID;
    private String weiboToken;
    private String avatarURL;
    private String nickName;
    private String sessionID;
    private String recommandCode;
    private String phone;
    private String deviceID;
    private int loginType;
    private String buyPassword;

    private String memberID;
    private String sex;

    private UserInfo() {

    }

    /**
     * The instance is created on the first call and the same object is returned afterwards; only
     * mContext changes on later calls.
     */
    public static UserInfo getInstance(Context context) {
        mContext = context;
        if (instance == null)
            instance = new UserInfo();
        return instance;
    }

    public String getBuyPassword() {
        return buyPassword;
    }

    public void setBuyPassword(String buyPassword) {
        this.buyPassword = buyPassword;
    }
    public String getWeiboToken() {
        return weiboToken;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public String getEmotionDictionaryID() {
        return emotionDictionaryID;
    }

    public void setEmotionDictionaryID(String emotionDictionaryID) {
        this.emotionDictionaryID = emotionDictionaryID;
    }
    public String getRecommandCode() {
        return recommandCode;
    }

    public void setRecommandCode(String recommandCode) {
        this.recommandCode = recommandCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getMemberID() {
        // On the first read while memberID is null, it loads the stored "memberID" value,
        // defaulting to "". That result is cached even when it is empty, so a value saved later is
        // not picked up until setMemberID is called.
        if(memberID==null) {
            memberID = (String) SPUtils.get(mContext, "memberID", "");
        }
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }


    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setAvatarURL(String url) {
        avatarURL = url;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setSex(String sex){this.sex=sex;}

    public String getSex() {
        return sex;
    }

    /**
     * 标题的默认ID
     */
    public static final String TITLE_MAN_ID = "7fbfe3e34ad0425fa11ea7875dfa4d43";
    /**
     * TITLE_WOMAN_ID is a fixed id like the one above; nothing in this class picks between them
     * based on sex.
     */
    public static final String TITLE_WOMAN_ID = "94ec73a1531c4d8a8086f51c43f2652b";
}
