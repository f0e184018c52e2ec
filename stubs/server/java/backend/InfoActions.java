package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Category trees, dictionary, messages, articles, areas, properties, credit score and points,
 * reports ("against") with their pictures and appeals, feedback and its replies.
 */
class InfoActions {

    private static final String MEMBER_DEFINE = "8af5993a4fbb5116014fbb7f483700ad";
    private final State s;

    InfoActions(State s) {
        this.s = s;
    }

    void register(BackendServer srv) {
        srv.open("getcategorylist.json", this::categories);
        srv.open("getdictionary.json", r -> {
            JSONArray list = s.dictionary.optJSONArray(r.need("code"));
            if (list == null) throw new Req.Fail("字典不存在");
            return new JSONObject().put("list", list);
        });
        srv.on("getMyPushMessageList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : newest(s.messages, "startTime")) {
                if (m.has("memberID") && !m.getString("memberID").equals(r.member.memberID)) continue;
                if (r.get("dictionaryID") != null && !r.get("dictionaryID").equals(m.getString("dictionaryID"))) continue;
                rows.add(new JSONObject().put("title", m.getString("title")).put("subtitle", m.getString("subtitle"))
                        .put("description", m.getString("description")).put("listImage", m.optString("listImage"))
                        .put("starttimeStr", State.time(m.getLong("startTime"))));
            }
            return r.page(rows);
        });
        srv.open("webGetArticleListByNavigator.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : s.articles) {
                if (r.need("navigatorID").equals(a.optString("navigatorID"))) rows.add(article(a));
            }
            return r.page(rows);
        });
        srv.open("webGetArticleDetail.json", r -> {
            for (JSONObject a : s.articles) {
                if (a.getString("articleID").equals(r.need("articleID"))) {
                    return new JSONObject().put("getArticleDetailDto", article(a).put("contentText", a.getString("contentText")));
                }
            }
            throw new Req.Fail("文章不存在");
        });
        srv.open("getCityList.json", r -> {
            JSONArray nodes = new JSONArray();
            for (JSONObject c : s.cities) if (c.getString("parentID").equals(r.need("rootID"))) nodes.put(c);
            return new JSONObject().put("citys", new JSONObject().put("data", new JSONObject().put("nodes", nodes)));
        });
        srv.on("getPropertyList.json", r -> r.page(s.properties));
        srv.on("getMemberPropertyHouseLIst.json", this::houses);
        srv.on("getMemberCreditScore.json", r -> new JSONObject().put("creditScore", r.member.creditScore));
        srv.on("getMemberPoint.json", this::points);
        srv.on("getMemberCreditScoreList.json", this::creditRecords);
        srv.on("getMemberCreditScoreDefineList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rule : s.creditRules) {
                long last = 0; // when the member last earned this rule
                for (JSONObject c : s.creditRecords) {
                    if (c.getString("memberID").equals(r.member.memberID)
                            && c.getString("creditScoreDefineID").equals(rule.getString("creditScoreDefineID"))) {
                        last = Math.max(last, c.getLong("operateTime"));
                    }
                }
                rows.add(new JSONObject().put("creditScoreDefineID", rule.getString("creditScoreDefineID"))
                        .put("operateTimeString", last == 0 ? "" : State.time(last))
                        .put("creditScoreDefineName", rule.getString("name")).put("actionType", rule.getString("actionType"))
                        .put("description", signed(rule.getInt("number")))
                        .put("name", rule.getString("name")).put("number", rule.getInt("number")));
            }
            return r.page(rows);
        });
        srv.on("submitAgainst.json", this::submitAgainst);
        srv.on("submitObjectPicture.json", r -> {
            String id = State.id();
            s.pictures.add(new JSONObject().put("id", id).put("objectDefineID", r.need("objectDefineID"))
                    .put("objectID", r.need("objectID")).put("objectName", AccountActions.str(r.get("objectName")))
                    .put("url", r.need("imageUrl")).put("fileType", AccountActions.str(r.get("fileType")))
                    .put("showType", AccountActions.str(r.get("showType"))).put("createdTime", System.currentTimeMillis()));
            return new JSONObject().put("id", id);
        });
        srv.on("getObjectPictureList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : newest(s.pictures, "createdTime")) {
                if (p.getString("objectID").equals(r.need("objectID"))) {
                    rows.add(new JSONObject(p.toString()).put("createdTimeStr", State.time(p.getLong("createdTime"))));
                }
            }
            return r.page(rows);
        });
        srv.on("getMyAgainstList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : newest(s.againsts, "againstTime")) {
                if (!a.getString("memberID").equals(r.member.memberID)) continue;
                if (r.get("objectDefineID") != null && !r.get("objectDefineID").equals(a.getString("objectDefineID"))) continue;
                rows.add(report(a));
            }
            return r.page(rows);
        });
        srv.on("getOneObjectAgainstList.json", r -> {
            String define = r.get("objectDefineID") != null ? r.get("objectDefineID") : MEMBER_DEFINE;
            String object = r.get("objectID") != null ? r.get("objectID") : r.member.memberID;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : newest(s.againsts, "againstTime")) {
                if (a.getString("objectDefineID").equals(define) && a.getString("objectID").equals(object)) rows.add(report(a));
            }
            return r.page(rows);
        });
        srv.on("getOneAgainstDetail.json", r -> report(against(r)));
        srv.on("explainOneAgainst.json", r -> {
            JSONObject a = against(r);
            boolean mine = a.getString("memberID").equals(r.member.memberID) || a.getString("objectID").equals(r.member.memberID);
            if (!mine) throw new Req.Fail("无权申诉");
            if (a.has("explainText")) throw new Req.Fail("已申诉");
            a.put("explainText", r.need("explainText")).put("explainTime", System.currentTimeMillis());
            return new JSONObject();
        });
        srv.on("submitFeed.json", r -> {
            String id = State.id();
            s.feedbacks.add(new JSONObject().put("feedID", id).put("memberID", r.member.memberID)
                    .put("title", AccountActions.str(r.get("title"))).put("content", r.need("content"))
                    .put("contact", AccountActions.str(r.get("contact"))).put("time", System.currentTimeMillis()));
            return new JSONObject().put("feedID", id);
        });
        srv.on("getMyFeedList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : newest(s.feedbacks, "time")) {
                if (!f.getString("memberID").equals(r.member.memberID)) continue;
                rows.add(new JSONObject().put("feedID", f.getString("feedID")).put("title", f.getString("title"))
                        .put("content", f.getString("content")).put("time", State.time(f.getLong("time"))));
            }
            return withList(r.page(rows));
        });
        srv.on("getFeedbackList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> all = newest(s.replies, "time");
            Collections.reverse(all);
            for (JSONObject f : all) {
                if (!f.getString("feedID").equals(r.need("feedID"))) continue;
                rows.add(new JSONObject().put("feedbackID", f.getString("feedbackID")).put("replier", f.getString("replier"))
                        .put("content", f.getString("content")).put("time", State.time(f.getLong("time"))));
            }
            if (rows.isEmpty()) throw new Req.Fail(10018, "暂无回复");
            return withList(r.page(rows));
        });
    }

    /** Copies body.data.rows to body.list, where some lists are read. */
    private static JSONObject withList(JSONObject body) throws JSONException {
        return body.put("list", body.getJSONObject("data").getJSONArray("rows"));
    }

    private static List<JSONObject> newest(List<JSONObject> all, String timeKey) {
        List<JSONObject> l = new ArrayList<>(all);
        l.sort(Comparator.comparingLong((JSONObject j) -> j.optLong(timeKey)).reversed());
        return l;
    }

    private static String signed(int n) {
        return n > 0 ? "+" + n : String.valueOf(n);
    }

    private static JSONObject article(JSONObject a) throws JSONException {
        return new JSONObject().put("articleID", a.getString("articleID")).put("title", a.getString("title"))
                .put("subTitle", a.getString("subTitle")).put("description", a.getString("subTitle"))
                .put("listImage", a.optString("listImage"))
                .put("publishedTimeString", a.has("publishedTime") ? State.time(a.getLong("publishedTime")) : "");
    }

    /** The children of categoryID, with their place in the tree filled in. */
    private Object categories(Req r) throws JSONException {
        String parent = r.need("categoryID");
        JSONArray children = s.categories.optJSONArray(parent);
        if (children == null) throw new Req.Fail("分类不存在");
        JSONArray nodes = new JSONArray();
        for (int i = 0; i < children.length(); i++) {
            JSONObject c = children.getJSONObject(i);
            String name = c.optString("name", c.optString("title"));
            nodes.put(new JSONObject(c.toString()).put("pId", parent).put("depth", "1").put("orderSeq", String.valueOf(i + 1))
                    .put("isLeaf", s.categories.has(c.getString("id")) ? "0" : "1").put("name", name)
                    .put("title", c.optString("title", name)).put("shortName", name));
        }
        return new JSONObject().put("categorys", new JSONObject().put("data", new JSONObject().put("nodes", nodes)));
    }

    private String categoryName(String id) throws JSONException {
        for (String parent : s.categories.keySet()) {
            JSONArray a = s.categories.getJSONArray(parent);
            for (int i = 0; i < a.length(); i++) {
                if (a.getJSONObject(i).getString("id").equals(id)) return a.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** The member's equipment rooms: those of one property, or with no propertyID all of them. */
    private Object houses(Req r) throws JSONException {
        String propertyID = r.get("propertyID");
        if (propertyID != null && property(propertyID) == null) throw new Req.Fail("物业不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : s.houses) {
            if (propertyID != null && !h.getString("propertyID").equals(propertyID)) continue;
            if (!h.getJSONArray("memberIDs").toString().contains("\"" + r.member.memberID + "\"")) continue;
            JSONObject row = new JSONObject(h.toString()).put("propertyName", property(h.getString("propertyID")).getString("name"))
                    .put("sensorCode", h.optString("sensorCode")).put("sensorID", h.optString("sensorID"));
            row.remove("memberIDs");
            rows.add(row);
        }
        return r.page(rows);
    }

    private JSONObject property(String propertyID) throws JSONException {
        for (JSONObject p : s.properties) if (p.getString("propertyID").equals(propertyID)) return p;
        return null;
    }

    /** Points and rank from the member's points and the rank thresholds. */
    private Object points(Req r) throws JSONException {
        int p = r.member.point, idx = 0;
        for (int i = 0; i < s.ranks.size(); i++) if (p >= s.ranks.get(i).getInt("begin")) idx = i;
        JSONObject cur = s.ranks.get(idx), next = s.ranks.get(Math.min(idx + 1, s.ranks.size() - 1));
        int curBegin = cur.getInt("begin"), nextBegin = next.getInt("begin");
        return new JSONObject().put("curPoint", p).put("nextPoint", Math.max(0, nextBegin - p))
                .put("curRank", idx + 1).put("nextRank", Math.min(idx + 2, s.ranks.size())).put("rankName", cur.getString("name"))
                .put("percent", cur == next ? 100 : (p - curBegin) * 100 / (nextBegin - curBegin))
                .put("curRankBegin", curBegin).put("nextRankBegin", nextBegin);
    }

    private Object creditRecords(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : newest(s.creditRecords, "operateTime")) {
            if (!c.getString("memberID").equals(r.member.memberID)) continue;
            String ruleID = c.getString("creditScoreDefineID");
            int times = 0, total = 0;
            for (JSONObject o : s.creditRecords) {
                if (o.getString("memberID").equals(r.member.memberID) && o.getString("creditScoreDefineID").equals(ruleID)) {
                    times++;
                    total += o.getInt("number");
                }
            }
            JSONObject rule = new JSONObject();
            for (JSONObject x : s.creditRules) if (x.getString("creditScoreDefineID").equals(ruleID)) rule = x;
            rows.add(new JSONObject().put("operateTimeString", State.time(c.getLong("operateTime")))
                    .put("description", signed(c.getInt("number"))).put("creditScoreDefineID", ruleID)
                    .put("creditScoreDefineName", rule.optString("name")).put("actionType", rule.optString("actionType"))
                    .put("allTimes", String.valueOf(times)).put("allNumber", String.valueOf(total)));
        }
        return r.page(rows);
    }

    private Object submitAgainst(Req r) throws JSONException {
        String objectID = r.need("objectID");
        State.Vehicle v = s.vehicleById(objectID);
        String id = State.id();
        s.againsts.add(new JSONObject().put("againstID", id).put("memberID", r.member.memberID)
                .put("memberName", AccountActions.str(r.member.shortName)).put("objectDefineID", r.need("objectDefineID"))
                .put("objectID", objectID).put("objectName", AccountActions.str(r.get("objectName")))
                .put("categoryID", r.need("categoryID")).put("againstContent", r.need("againstContent"))
                .put("locationName", v != null ? v.mapAddress : "").put("againstTime", System.currentTimeMillis())
                .put("processStatus", 0));
        return new JSONObject().put("againstID", id);
    }

    private JSONObject against(Req r) throws JSONException {
        for (JSONObject a : s.againsts) if (a.getString("againstID").equals(r.need("againstID"))) return a;
        throw new Req.Fail("举报记录不存在");
    }

    /** A report as ReportModel and BeReportedModel read it. */
    private JSONObject report(JSONObject a) throws JSONException {
        String category = categoryName(a.getString("categoryID"));
        int status = a.getInt("processStatus");
        return new JSONObject().put("againstID", a.getString("againstID")).put("objectID", a.getString("objectID"))
                .put("objectName", a.getString("objectName")).put("name", a.getString("memberName"))
                .put("categoryName", category).put("againstCategoryID", a.getString("categoryID"))
                .put("againstContent", a.getString("againstContent")).put("contentText", a.getString("againstContent"))
                .put("locationName", a.getString("locationName")).put("againstTimeString", State.time(a.getLong("againstTime")))
                .put("processStatus", status).put("process", status == 3 ? "已核实" : "正在审核")
                .put("processTime", a.optLong("processTime")).put("explainText", a.optString("explainText"));
    }
}
