/*
 * Member record filled from JSON through the JSONKey annotations, with memberID mapped to userId
 * and every other field read from the key of the same name. Besides the parsed fields, it holds
 * three values set on the client. Its helper methods derive the binding and password flags from
 * the parsed fields, and save hands the whole object to UserManager.
 */
package com.example.bobo.otobike.model;

import android.content.Context;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;
import com.velvafen.framework.utils.StringUtils;
import com.example.bobo.otobike.utils.UserManager;

/**
 * The member, parsed from login and member-info replies and kept by UserManager.
 */
public class UserModel extends BaseModel {
    /**
     * A fixed version for Java serialization, so stored instances keep their identity when fields
     * change compatibly.
     */
    private static final long serialVersionUID = 1L;

    @JSONKey(keys = "memberID", type = String.class)
    public String userId;
    @JSONKey(keys = "loginName", type = String.class)
    public String loginName;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "phone", type = String.class)
    public String phone;
    @JSONKey(keys = "qq", type = String.class)
    public String qq;
    @JSONKey(keys = "avatarURL", type = String.class)
    public String avatarURL;
    @JSONKey(keys = "titleName", type = String.class)
    public String titleName;
    @JSONKey(keys = "shortDescription", type = String.class)
    public String shortDescription;
    @JSONKey(keys = "birthdayStr", type = String.class)
    public String birthdayStr;
    /**
     * A primitive int, so it reads 0 whenever the parser leaves it unset; the same applies to
     * deposit, cashBalance and isSetBuyPassword.
     */
    @JSONKey(keys = "creditScore", type = int.class)
    public int creditScore;
    @JSONKey(keys = "deposit", type = double.class)
    public double deposit;
    @JSONKey(keys = "cashBalance", type = double.class)
    public double cashBalance;
    @JSONKey(keys = "weixin", type = String.class)
    public String weixin;
    @JSONKey(keys = "weibo", type = String.class)
    public String weibo;
    /**
     * The platform of a member created by a third-party login; empty or 0 otherwise.
     */
    @JSONKey(keys = "thirdType", type = String.class)
    public String thirdType;
    @JSONKey(keys = "isSetBuyPassword", type = int.class)
    public int isSetBuyPassword;

    /**
     * Set on the client: the session from the login reply, 1 for the guest, the ride in progress.
     */
    public String sessionID;
    public int isGuest;
    public String vehicleUseID;

    /**
     * A phone counts as bound when StringUtils.isNotEmpty accepts the field. The qq, weixin and
     * weibo checks below apply the same rule.
     */
    public boolean isBandPhone() {
        return StringUtils.isNotEmpty(phone);
    }

    public boolean isBandQQ() {
        return StringUtils.isNotEmpty(qq);
    }

    public boolean isBandWeiXin() {
        return StringUtils.isNotEmpty(weixin);
    }

    public boolean isBandWeiBo() {
        return StringUtils.isNotEmpty(weibo);
    }

    /**
     * For example, thirdType "2" gives true, while "0", "" or null give false.
     */
    public boolean isThirdpart() {
        return StringUtils.isNotEmpty(thirdType) && !"0".equals(thirdType);
    }

    /**
     * Only the value 1 counts; 0, 2 or an unset field give false.
     */
    public boolean isSetBuyPassWord() {
        return isSetBuyPassword == 1;
    }

    /**
     * Storage is delegated to UserManager.saveUser; the model itself keeps nothing outside its
     * fields.
     */
    public void save(Context context) {
        UserManager.saveUser(context, this);
    }
}
