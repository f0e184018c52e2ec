package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

/** Devices, log-in, SMS codes, passwords, bindings, profile, uploads, real name. */
class AccountActions {

    private final State s;
    private final Random random = new Random();

    AccountActions(State s) {
        this.s = s;
    }

    void register(BackendServer srv) {
        srv.open("savedevice.json", this::saveDevice);
        srv.open("login.json", this::login);
        srv.open("thirdLogin.json", this::thirdLogin);
        srv.open("sendsms.json", r -> sendCode(r, r.need("phone"), "0"));
        srv.open("sendSmsCommon.json", r -> sendCode(r, r.need("phone"), r.need("sendType")));
        srv.open("register.json", this::registerMember);
        srv.open("setpassword.json", this::setPassword);
        srv.open("verifyPhoneNumberIsExist.json", r -> {
            if (s.member(r.need("phone")) != null) throw new Req.Fail("该号码已经绑定其他账号");
            return new JSONObject();
        });
        srv.on("resetpassword.json", r -> {
            if (!r.need("usedpassword").equals(r.member.password)) throw new Req.Fail("原密码错误");
            r.member.password = password(r, "loginPassword");
            return new JSONObject();
        });
        srv.on("bandingPhoneLogin.json", this::bindPhone);
        srv.on("updateBindPhone.json", this::updateBindPhone);
        srv.on("removeThirdBanding.json", r -> {
            if (r.member.bindings.remove(r.need("thirdType")) == null) throw new Req.Fail("尚未绑定该账号");
            return new JSONObject();
        });
        srv.on("bindThirdLoginNew.json", this::bindThird);
        srv.on("updateMyNickName.json", r -> {
            r.member.shortName = r.need("shortName");
            return new JSONObject();
        });
        srv.on("updateMyBirthday.json", r -> {
            String day = r.need("birthday");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                f.parse(day);
            } catch (ParseException e) {
                throw new Req.Fail("生日格式错误");
            }
            r.member.birthday = day;
            return new JSONObject();
        });
        srv.on("saveAvatar.json", r -> {
            r.member.avatarURL = r.need("avatarUrl");
            return new JSONObject();
        });
        srv.on("file/ul.json", this::upload);
        srv.on("getMemberTotalInfo.json", r -> {
            JSONObject row = memberJson(r.member).put("cashTotalCashBonus", r.member.cashTotalCashBonus)
                    .put("member", memberJson(r.member));
            return new JSONObject().put("data", new JSONObject().put("rows", new JSONArray().put(row))
                    .put("currentPage", 1).put("totalPage", 1).put("pageSize", 1).put("totalSize", 1));
        });
        srv.on("getMemberMoreInfo.json", r -> new JSONObject().put("data", memberJson(r.member)));
        srv.on("getMemberDetail.json", r -> new JSONObject().put("data",
                new JSONObject().put("rows", new JSONArray().put(memberJson(r.member)))));
        srv.on("getMemberRealName.json", r -> r.member.realName != null ? r.member.realName
                : new JSONObject().put("peopleID", "").put("realName", "").put("cardCode", ""));
        srv.on("submitRealName.json", this::submitRealName);
        srv.on("verifyMyTradePasswordIsOK.json", r -> {
            checkTradePassword(r.member, r.need("oldTradePassword"));
            return new JSONObject();
        });
        srv.on("setMyTradePassword.json", r -> {
            checkTradePassword(r.member, r.need("oldTradePassword"));
            r.member.tradePassword = tradePassword(r, "newTradePassword");
            return new JSONObject();
        });
        srv.on("resetMyTradePassword.json", r -> {
            if (r.get("oldTradePassword") != null) checkTradePassword(r.member, r.get("oldTradePassword"));
            else if (r.member.tradePassword != null) throw new Req.Fail("已设置交易密码");
            r.member.tradePassword = tradePassword(r, "newTradePassword");
            return new JSONObject();
        });
        srv.on("findMyTradePassword.json", r -> {
            useCode(r.need("phone"), "3", r.need("verificateCode"));
            r.member.tradePassword = tradePassword(r, "newPassword");
            return new JSONObject();
        });
    }

    /** The member as the app's UserModel reads it. */
    static JSONObject memberJson(State.Member m) throws JSONException {
        return new JSONObject().put("memberID", m.memberID).put("userId", m.memberID).put("id", m.memberID)
                .put("loginName", m.loginName).put("name", str(m.name)).put("shortName", str(m.shortName))
                .put("phone", str(m.phone)).put("avatarURL", str(m.avatarURL)).put("titleName", str(m.titleName))
                .put("shortDescription", str(m.shortDescription)).put("birthdayStr", str(m.birthday))
                .put("qq", bound(m, "1")).put("weixin", bound(m, "2")).put("weibo", bound(m, "3"))
                .put("thirdType", m.thirdType).put("loginType", m.thirdType)
                .put("isSetBuyPassword", m.tradePassword == null ? 0 : 1)
                .put("creditScore", m.creditScore).put("deposit", m.deposit).put("cashBalance", m.cashBalance);
    }

    private static String bound(State.Member m, String type) {
        String[] b = m.bindings.get(type);
        return b == null ? "" : b[1];
    }

    static String str(String v) {
        return v == null ? "" : v;
    }

    private Object saveDevice(Req r) throws JSONException {
        String id = State.id();
        JSONObject d = new JSONObject().put("deviceID", id);
        for (String k : new String[]{"OSname", "deviceName", "category", "company", "model", "phonenumber", "mac", "udid", "imei"}) {
            d.put(k, str(r.get(k)));
        }
        s.devices.add(d);
        return new JSONObject().put("deviceID", id);
    }

    private JSONObject session(State.Member m) throws JSONException {
        String sid = State.id();
        s.sessions.put(sid, m.memberID);
        return new JSONObject().put("sessionID", sid).put("member", memberJson(m));
    }

    private Object login(Req r) throws JSONException {
        State.Member m = s.member(r.need("loginName"));
        if (m == null || !r.need("password").equals(m.password)) throw new Req.Fail("用户名或密码错误");
        return session(m);
    }

    private Object thirdLogin(Req r) throws JSONException {
        String code = r.need("code"), type = r.need("type");
        State.Member m = boundMember(type, code);
        if (m == null) {
            m = new State.Member();
            m.memberID = State.id();
            m.loginName = "u" + m.memberID.substring(0, 10);
            m.name = m.shortName = r.get("name") != null ? r.get("name") : "未填写";
            m.avatarURL = r.get("avatarImage");
            m.thirdType = Integer.parseInt(type);
            m.creditScore = s.settings.getInt("newMemberCreditScore");
            m.bindings.put(type, new String[]{code, m.name});
            s.members.add(m);
        }
        return session(m);
    }

    private State.Member boundMember(String type, String code) {
        for (State.Member m : s.members) {
            String[] b = m.bindings.get(type);
            if (b != null && b[0].equals(code)) return m;
        }
        return null;
    }

    /**
     * Makes a 6-digit code and sends it to the phone, as the SMS gateway would: it is kept (the
     * phone's inbox, which tests read) and printed, and the reply does not carry it. Kinds: "0" sign-up, "1" bind a phone, "2" reset
     * the login password, "3" reset the trade password, "4" change the bound phone.
     */
    private Object sendCode(Req r, String phone, String kind) throws JSONException {
        if (!phone.matches("1\\d{10}")) throw new Req.Fail("手机号格式错误");
        boolean taken = s.member(phone) != null;
        if (taken && (kind.equals("0") || kind.equals("1") || kind.equals("4"))) throw new Req.Fail("该手机号已注册");
        if (!taken && (kind.equals("2") || kind.equals("3"))) throw new Req.Fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(phone + "/" + kind, code);
        System.out.println("SMS to " + phone + ": " + code);
        return new JSONObject().put("phone", phone);
    }

    private void useCode(String phone, String kind, String code) {
        if (!code.equals(s.smsCodes.get(phone + "/" + kind))) throw new Req.Fail("验证码错误");
        s.smsCodes.remove(phone + "/" + kind);
    }

    private static String password(Req r, String key) {
        String p = r.need(key);
        if (p.length() < 6 || p.length() > 18) throw new Req.Fail("密码长度为6-18位");
        return p;
    }

    private static String tradePassword(Req r, String key) {
        String p = r.need(key);
        if (!p.matches("\\d{6}")) throw new Req.Fail("交易密码为6位数字");
        return p;
    }

    private static void checkTradePassword(State.Member m, String given) {
        if (!given.equals(m.tradePassword)) throw new Req.Fail(10003, "交易密码错误!");
    }

    private Object registerMember(Req r) throws JSONException {
        String phone = r.need("phone");
        if (s.member(phone) != null) throw new Req.Fail("该手机号已注册");
        String pw = password(r, "password");
        useCode(phone, "0", r.need("verificateCode"));
        State.Member m = new State.Member();
        m.memberID = State.id();
        m.loginName = m.phone = phone;
        m.password = pw;
        m.shortName = phone.substring(0, 3) + "****" + phone.substring(7);
        m.creditScore = s.settings.getInt("newMemberCreditScore");
        s.members.add(m);
        return new JSONObject().put("memberID", m.memberID);
    }

    private Object setPassword(Req r) {
        String phone = r.need("phone");
        State.Member m = s.member(phone);
        if (m == null) throw new Req.Fail("该手机号未注册");
        String pw = password(r, "password");
        useCode(phone, "2", r.need("verificateCode"));
        m.password = pw;
        return new JSONObject();
    }

    private Object bindPhone(Req r) throws JSONException {
        String phone = r.need("phone");
        State.Member other = s.member(phone);
        if (other != null && other != r.member) throw new Req.Fail("该号码已经绑定其他账号");
        String pw = password(r, "password");
        useCode(phone, "1", r.need("authCode"));
        r.member.phone = phone;
        r.member.password = pw;
        return new JSONObject().put("member", memberJson(r.member));
    }

    private Object updateBindPhone(Req r) {
        String newPhone = r.need("newPhone");
        if (s.member(newPhone) != null) throw new Req.Fail("该号码已经绑定其他账号");
        useCode(newPhone, "4", r.need("authCode"));
        if (r.member.loginName.equals(r.member.phone)) r.member.loginName = newPhone;
        r.member.phone = newPhone;
        return new JSONObject();
    }

    /** Binds a third-party account to the session's member; 10001 when another member holds it. */
    private Object bindThird(Req r) {
        String type = r.need("type"), code = r.need("code");
        State.Member holder = boundMember(type, code);
        if (holder != null && holder != r.member) throw new Req.Fail(10001, "该账号已经与其它账号绑定了");
        r.member.bindings.put(type, new String[]{code, r.get("name") != null ? r.get("name") : code});
        return new JSONObject();
    }

    private Object upload(Req r) throws JSONException {
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) throw new Req.Fail("没有上传文件");
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String name = State.id() + (png ? ".png" : ".jpg");
        s.uploads.put(name, data);
        return new JSONObject().put("url", r.base() + "/kpbase/files/" + name);
    }

    private Object submitRealName(Req r) throws JSONException {
        String name = r.need("name"), card = r.need("cardNo");
        if (!card.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Req.Fail("身份证号码格式错误");
        boolean first = r.member.realName == null;
        r.member.realName = new JSONObject().put("realName", name).put("cardCode", card)
                .put("faceImage", r.need("faceImage")).put("backImage", r.need("backImage"))
                .put("headImage", r.need("handImage")).put("peopleID", State.id());
        r.member.name = name;
        if (first) s.credit(r.member, "完成实名认证");
        return new JSONObject();
    }
}
