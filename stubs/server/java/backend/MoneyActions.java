package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Balance, recharge and deposit orders, the payment notification, red packets and gift cards.
 * The app never confirms a payment itself: an order is paid when the payment service posts
 * alipayNotify.json for it.
 */
class MoneyActions {

    private final State s;

    MoneyActions(State s) {
        this.s = s;
    }

    void register(BackendServer srv) {
        srv.on("memberBalance.json", r -> {
            double recharged = 0;
            for (JSONObject b : mine(s.balanceRecords, r, "operateTime")) {
                if (b.getInt("balanceType") == 1) recharged += b.getDouble("amount");
            }
            return new JSONObject().put("memberBalance", new JSONObject().put("balance", r.member.cashBalance)
                    .put("balanceStr", money(r.member.cashBalance)).put("rechargeTotal", recharged)
                    .put("rechargeTotalStr", money(recharged)));
        });
        srv.on("getMemberBalanceList.json", r -> {
            int type = r.num("balanceType", 999);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : mine(s.balanceRecords, r, "operateTime")) {
                if (type != 999 && b.getInt("balanceType") != type) continue;
                rows.add(new JSONObject(b.toString()).put("balanceStr", money(b.getDouble("balance")))
                        .put("operateTimeSting", State.time(b.getLong("operateTime"))));
            }
            return r.page(rows);
        });
        srv.on("rechargeToMemberBalance.json", r -> new JSONObject()
                .put("rechargeID", order(r, "recharge", r.need("platformID"), r.dbl("amount")).orderId));
        srv.on("weixinPay.json", r -> {
            State.Order o = s.order(r.need("orderNo"));
            if (o == null || o.paid || !o.memberID.equals(r.member.memberID)) throw new Req.Fail("订单不存在或已支付");
            return new JSONObject().put("payOrder", payOrder(o));
        });
        srv.on("prepayThirdPayway.json", r -> {
            State.Order o = order(r, "deposit", r.need("paywayID"), r.dbl("payAmount"));
            JSONObject body = new JSONObject().put("orderId", o.orderId);
            return r.need("payType").equals("1") ? body.put("payOrder", payOrder(o)) : body;
        });
        srv.on("saveDepositByThirdPay.json", r -> {
            double amount = r.dbl("amount");
            String id = State.id();
            s.depositSaves.put(id, new JSONObject().put("memberID", r.member.memberID).put("amount", amount)
                    .put("paywayID", r.need("paywayID")).put("payfrom", AccountActions.str(r.get("payfrom"))));
            return new JSONObject().put("depositSaveID", id);
        });
        srv.on("confirmDepositSaveByThirdPay.json", this::confirmDeposit);
        srv.on("getMyDepositSaveList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : mine(s.depositRecords, r, "paymentDate")) {
                rows.add(new JSONObject(d.toString()).put("paymentDateString", State.time(d.getLong("paymentDate")))
                        .put("returnDate", 0).put("returnAmount", 0.0));
            }
            return r.page(rows).put("total", (int) r.member.deposit)
                    .put("totalPage", s.settings.getInt("depositReturnFee"));
        });
        srv.on("getMemberBonus.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : mine(s.redPackets, r, "startDate")) {
                if (r.get("type") != null && !r.get("type").equals(p.getString("type"))) continue;
                rows.add(new JSONObject(p.toString()).put("startDateStr", State.time(p.getLong("startDate")))
                        .put("endDateStr", State.time(p.getLong("endDate")))
                        .put("useTimeStr", p.has("useTime") ? State.time(p.getLong("useTime")) : ""));
            }
            return r.page(rows);
        });
        srv.on("getMemberMemberPresentRecordList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : mine(s.presentRecords, r, "getTime")) {
                JSONObject card = card(p.getString("presentDefineID"));
                rows.add(new JSONObject().put("presentRecordID", p.getString("presentRecordID"))
                        .put("presentDefineID", card.getString("presentDefineID"))
                        .put("presentDefineName", card.getString("presentDefineName"))
                        .put("printCode", card.getString("printCode")).put("bonusTotal", card.get("bonusTotal").toString())
                        .put("getTime", p.get("getTime").toString()).put("activateTime", p.get("activateTime").toString())
                        .put("sendTime", card.get("sendTime").toString())
                        .put("getTimeString", State.time(p.getLong("getTime")))
                        .put("activateTimeString", State.time(p.getLong("activateTime")))
                        .put("sendTimeString", State.time(card.getLong("sendTime"))));
            }
            return r.page(rows);
        });
        srv.on("memberActivatePresentDefine.json", r -> {
            String secret = r.need("hidePassword");
            JSONObject card = null;
            for (JSONObject c : s.giftCards) {
                if (c.getString("hidePassword").equals(secret) && !c.optBoolean("used")) card = c;
            }
            if (card == null) throw new Req.Fail("该礼品卡失效");
            card.put("used", true);
            long now = System.currentTimeMillis();
            String id = State.id();
            s.presentRecords.add(new JSONObject().put("presentRecordID", id).put("memberID", r.member.memberID)
                    .put("presentDefineID", card.getString("presentDefineID")).put("getTime", now).put("activateTime", now));
            s.addBalance(r.member, card.getDouble("bonusTotal"), 2, "礼品卡");
            return new JSONObject().put("presentRecordID", id);
        });
    }

    /** The payment service's notification (form params out_trade_no, total_amount, trade_status). */
    static String notify(State s, Req r) throws JSONException {
        State.Order o = r.get("out_trade_no") == null ? null : s.order(r.get("out_trade_no"));
        String status = String.valueOf(r.get("trade_status"));
        if (o == null || !(status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED"))) return "failure";
        s.pay(o);
        return "success";
    }

    /** The member's records, newest first by the given time key. */
    private static List<JSONObject> mine(List<JSONObject> all, Req r, String timeKey) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject j : all) if (j.getString("memberID").equals(r.member.memberID)) l.add(j);
        l.sort(Comparator.comparingLong((JSONObject j) -> j.optLong(timeKey)).reversed());
        return l;
    }

    private JSONObject card(String presentDefineID) throws JSONException {
        for (JSONObject c : s.giftCards) if (c.getString("presentDefineID").equals(presentDefineID)) return c;
        throw new Req.Fail("礼品卡不存在");
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private State.Order order(Req r, String kind, String paywayID, double amount) {
        if (amount <= 0) throw new Req.Fail("金额错误");
        State.Order o = new State.Order();
        o.orderId = State.id();
        o.memberID = r.member.memberID;
        o.kind = kind;
        o.paywayID = paywayID;
        o.amount = State.money(amount);
        s.orders.add(o);
        return o;
    }

    /** The app-SDK pay request for an order, signed with the merchant key. */
    private JSONObject payOrder(State.Order o) throws Exception {
        o.noncestr = State.id();
        JSONObject p = new JSONObject().put("appid", s.settings.getString("wxAppId"))
                .put("noncestr", o.noncestr).put("package", "Sign=WXPay")
                .put("partnerid", s.settings.getString("wxPartnerId"))
                .put("prepayid", "wx" + State.id().substring(0, 28))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            text.append(k).append('=').append(p.getString(k)).append('&');
        }
        text.append("key=").append(s.settings.getString("wxKey"));
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        return p.put("sign", sign.toString());
    }

    /** Accepts the saved deposit only when its order (by orderId or nonce) was paid. */
    private Object confirmDeposit(Req r) throws JSONException {
        String saveID = r.need("depositSaveID");
        JSONObject save = s.depositSaves.get(saveID);
        if (save == null || !save.getString("memberID").equals(r.member.memberID)) throw new Req.Fail("押金记录不存在");
        State.Order o = s.order(r.need("paySequence"));
        if (o == null || !o.kind.equals("deposit") || !o.memberID.equals(r.member.memberID) || !o.paid) {
            throw new Req.Fail("押金尚未支付");
        }
        o.depositSaveID = saveID;
        for (JSONObject d : s.depositRecords) {
            if (o.orderId.equals(d.optString("orderId"))) d.put("depositSaveID", saveID);
        }
        return new JSONObject().put("depositSaveID", saveID);
    }
}
