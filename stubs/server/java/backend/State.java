package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's in-memory state, seeded from the class-path resource /backend-seed.json.
 * Members, vehicles, locks, trips and pay orders are typed; other records are JSON objects
 * with the keys the replies use. Callers hold the lock on this object while they read or change it.
 */
public class State {

    public static class Member {
        public String memberID, loginName, phone, password, name, shortName, avatarURL, titleName,
                shortDescription, birthday, tradePassword;
        public boolean isGuest;
        public double cashBalance, deposit, cashTotalCashBonus;
        public int creditScore, point, thirdType;
        /** Third-party bindings: type "1" (QQ), "2" (WeChat), "3" (Weibo) to {open id, name}. */
        public final Map<String, String[]> bindings = new HashMap<>();
        /** The real-name record, null until submitted. */
        public JSONObject realName;
    }

    public static class Vehicle {
        public String vehicleID, code, name, sequenceCode, sensorID, mapAddress, memberID, memberName,
                lastUsedMemberID, lastUsedMemberName;
        public double mapX, mapY;
        public int unitPrice, useStatus, vehicleType = 1, ownerType = 1, usedTimes, usedKMs;
        public long lastUsedTime;
    }

    public static class Sensor {
        public String sensorID, code, name, voltage = "3.9", powerRate = "90";
        public boolean open;
        public long lastRecordTime;
    }

    public static class Trip {
        public String vehicleUseID, memberID, vehicleID, vehicleCode, beginAddress, endAddress;
        public double beginMapX, beginMapY, endMapX, endMapY;
        public long beginTime, endTime;
        public int unitPrice, usedMinutes, usedKMs, price;
        public boolean open = true;
    }

    /** A pay order: kind "recharge" (credits amount to the balance) or "deposit". */
    public static class Order {
        public String orderId, memberID, kind, paywayID, noncestr, depositSaveID;
        public double amount;
        public boolean paid;
    }

    public JSONObject settings, params, categories, dictionary;
    public final List<Member> members = new ArrayList<>();
    public final List<Vehicle> vehicles = new ArrayList<>();
    public final List<Sensor> sensors = new ArrayList<>();
    public final List<Trip> trips = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public List<JSONObject> messages, articles, cities, properties, houses, giftCards, presentRecords,
            redPackets, creditRules, creditRecords, ranks, balanceRecords, depositRecords, feedbacks, replies,
            againsts, pictures = new ArrayList<>(), devices = new ArrayList<>();
    /** sessionID to memberID. */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone + "/" + SMS type to the last code sent. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** depositSaveID to {memberID, amount, paywayID}, as saveDepositByThirdPay made them. */
    public final Map<String, JSONObject> depositSaves = new HashMap<>();
    /** Uploaded files by name. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** How long an opened lock stays open before it reports closed; negative: it stays open. */
    public long lockCloseDelayMs = 5000;

    public State() {
        try {
            load(new JSONObject(readSeed()));
        } catch (JSONException e) {
            throw new IllegalStateException("bad /backend-seed.json", e);
        }
    }

    private void load(JSONObject seed) throws JSONException {
        settings = seed.getJSONObject("settings");
        params = seed.getJSONObject("params");
        categories = seed.getJSONObject("categories");
        dictionary = seed.getJSONObject("dictionary");
        for (JSONObject j : list(seed, "members")) members.add(fill(new Member(), j));
        for (JSONObject j : list(seed, "vehicles")) vehicles.add(fill(new Vehicle(), j));
        for (JSONObject j : list(seed, "sensors")) sensors.add(fill(new Sensor(), j));
        messages = list(seed, "messages");
        articles = list(seed, "articles");
        cities = list(seed, "cities");
        properties = list(seed, "properties");
        houses = list(seed, "houses");
        giftCards = list(seed, "giftCards");
        presentRecords = list(seed, "presentRecords");
        redPackets = list(seed, "redPackets");
        creditRules = list(seed, "creditRules");
        creditRecords = list(seed, "creditRecords");
        ranks = list(seed, "ranks");
        balanceRecords = list(seed, "balanceRecords");
        depositRecords = list(seed, "depositRecords");
        feedbacks = list(seed, "feedbacks");
        replies = list(seed, "replies");
        againsts = list(seed, "againsts");
        for (Vehicle v : vehicles) {
            if (v.name == null) v.name = "单车" + v.code;
        }
        for (Sensor x : sensors) x.lastRecordTime = System.currentTimeMillis();
    }

    private static String readSeed() {
        try (InputStream in = State.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /backend-seed.json not found");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** Sets each public non-final field of o that j names. */
    private static <T> T fill(T o, JSONObject j) throws JSONException {
        for (Iterator<String> it = j.keys(); it.hasNext(); ) {
            String k = it.next();
            try {
                Field f = o.getClass().getField(k);
                if (Modifier.isFinal(f.getModifiers())) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(o, j.getString(k));
                else if (t == double.class) f.setDouble(o, j.getDouble(k));
                else if (t == int.class) f.setInt(o, j.getInt(k));
                else if (t == long.class) f.setLong(o, j.getLong(k));
                else if (t == boolean.class) f.setBoolean(o, j.getBoolean(k));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("seed key " + k, e);
            }
        }
        return o;
    }

    // ---- look-ups (tests use them too) ----

    /** The member whose login name or phone is given. */
    public Member member(String loginNameOrPhone) {
        for (Member m : members) {
            if (loginNameOrPhone.equals(m.loginName) || loginNameOrPhone.equals(m.phone)) return m;
        }
        return null;
    }

    public Member memberById(String memberID) {
        for (Member m : members) if (m.memberID.equals(memberID)) return m;
        return null;
    }

    /** The vehicle with that plate code. */
    public Vehicle vehicle(String code) {
        for (Vehicle v : vehicles) if (v.code.equals(code)) return v;
        return null;
    }

    public Vehicle vehicleById(String vehicleID) {
        for (Vehicle v : vehicles) if (v.vehicleID.equals(vehicleID)) return v;
        return null;
    }

    /** The lock with that code. */
    public Sensor sensor(String code) {
        for (Sensor s : sensors) if (s.code.equals(code)) return s;
        return null;
    }

    public Sensor sensorById(String sensorID) {
        for (Sensor s : sensors) if (s.sensorID.equals(sensorID)) return s;
        return null;
    }

    public Trip openTrip(String memberID) {
        for (Trip t : trips) if (t.open && t.memberID.equals(memberID)) return t;
        return null;
    }

    public Order order(String orderIdOrNonce) {
        for (Order o : orders) {
            if (orderIdOrNonce.equals(o.orderId) || orderIdOrNonce.equals(o.noncestr)) return o;
        }
        return null;
    }

    public String param(String code) {
        return params.optString(code, null);
    }

    /** Closes a lock now, as a rider does. */
    public synchronized void closeLock(String sensorCode) {
        Sensor s = sensor(sensorCode);
        s.open = false;
        s.lastRecordTime = System.currentTimeMillis();
    }

    // ---- changes shared by several actions ----

    /** Adds to (or, negative, takes from) the balance and writes a balance record. */
    void addBalance(Member m, double amount, int balanceType, String operateType) throws JSONException {
        m.cashBalance = money(m.cashBalance + amount);
        balanceRecords.add(new JSONObject().put("memberID", m.memberID).put("balanceType", balanceType)
                .put("operateType", operateType).put("amount", money(amount)).put("balance", m.cashBalance)
                .put("operateTime", System.currentTimeMillis()));
    }

    /** Marks an order paid and credits its member, once. */
    void pay(Order o) throws JSONException {
        if (o.paid) return;
        o.paid = true;
        Member m = memberById(o.memberID);
        if (o.kind.equals("recharge")) {
            addBalance(m, o.amount, 1, "充值");
        } else {
            m.deposit = money(m.deposit + o.amount);
            depositRecords.add(new JSONObject().put("depositSaveID", id()).put("memberID", m.memberID)
                    .put("orderId", o.orderId).put("paymentAmount", o.amount)
                    .put("paymentDate", System.currentTimeMillis()));
        }
    }

    /** Applies the credit rule of that name: changes the score and writes a credit record. */
    void credit(Member m, String ruleName) throws JSONException {
        for (JSONObject rule : creditRules) {
            if (!rule.getString("name").equals(ruleName)) continue;
            m.creditScore += rule.getInt("number");
            creditRecords.add(new JSONObject().put("memberID", m.memberID)
                    .put("creditScoreDefineID", rule.getString("creditScoreDefineID"))
                    .put("number", rule.getInt("number")).put("operateTime", System.currentTimeMillis()));
        }
    }

    // ---- helpers ----

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(new Date(ms));
    }
}
