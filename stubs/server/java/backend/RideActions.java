package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** System parameters, vehicles, locks (including the lock service) and trips. */
class RideActions {

    private final State s;

    RideActions(State s) {
        this.s = s;
    }

    void register(BackendServer srv) {
        srv.open("getSystemParameter.json", r -> {
            String code = r.need("code"), value = s.param(code);
            if (value == null) throw new Req.Fail("参数不存在：" + code);
            return new JSONObject().put("code", code).put("value", value);
        });
        srv.on("getNearVehicleList.json", this::nearVehicles);
        srv.on("getOneVehicleDetail.json", r -> vehicleJson(findVehicle(r)));
        srv.on("beginUseOneVehicle.json", this::begin);
        srv.on("querySensorIsOpen.json", r -> sensor(r).open ? 1 : 0);
        srv.on("getSensorLastReportTime.json", r -> {
            State.Sensor x = sensor(r);
            return new JSONObject().put("data", new JSONObject().put("sensorID", x.sensorID).put("code", x.code)
                    .put("name", x.name).put("shortName", x.code).put("openStatus", x.open ? "Y" : "N")
                    .put("voltage", x.voltage).put("powerRate", x.powerRate).put("lastRecordTime", x.lastRecordTime)
                    .put("lastRecordTimeString", State.time(x.lastRecordTime)));
        });
        srv.on("getCurrentVehicleUseInformation.json", this::current);
        srv.on("endVehicleUse.json", this::end);
        srv.on("getMemberVehicleUseList.json", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<State.Trip> done = new ArrayList<>();
            for (State.Trip t : s.trips) if (!t.open && t.memberID.equals(r.member.memberID)) done.add(t);
            done.sort(Comparator.comparingLong((State.Trip t) -> t.endTime).reversed());
            for (State.Trip t : done) {
                rows.add(new JSONObject().put("vehicleUseID", t.vehicleUseID).put("vehicleCode", t.vehicleCode)
                        .put("beginTimeString", State.time(t.beginTime)).put("endTimeString", State.time(t.endTime))
                        .put("beginAddress", t.beginAddress).put("endAddress", t.endAddress)
                        .put("usedMinutes", t.usedMinutes).put("usedKMs", t.usedKMs).put("price", t.price));
            }
            return r.page(rows);
        });
    }

    /**
     * The lock service: opens the lock named by a sensor code or a vehicle code. The lock reports
     * closed again lockCloseDelayMs later, as a rider closes it.
     */
    static boolean unlock(State s, ScheduledExecutorService timer, String code) {
        if (code == null) return false;
        State.Sensor x = s.sensor(code);
        State.Vehicle v = s.vehicle(code);
        if (x == null && v != null) x = s.sensorById(v.sensorID);
        if (x == null) return false;
        final State.Sensor lock = x;
        final long openedAt = System.currentTimeMillis();
        lock.open = true;
        lock.lastRecordTime = openedAt;
        if (s.lockCloseDelayMs >= 0) {
            timer.schedule(() -> {
                synchronized (s) {
                    if (lock.open && lock.lastRecordTime == openedAt) s.closeLock(lock.code);
                }
            }, s.lockCloseDelayMs, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    private State.Sensor sensor(Req r) {
        State.Sensor x = s.sensorById(r.need("sensorID"));
        if (x == null) throw new Req.Fail("设备不存在");
        return x;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Available vehicles within radius metres of lat/lng, nearest first. */
    private Object nearVehicles(Req r) throws JSONException {
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        int radius = r.num("radius", 5000);
        List<State.Vehicle> near = new ArrayList<>();
        for (State.Vehicle v : s.vehicles) {
            if (v.useStatus == 2 && distance(lat, lng, v.mapY, v.mapX) <= radius) near.add(v);
        }
        near.sort(Comparator.comparingDouble(v -> distance(lat, lng, v.mapY, v.mapX)));
        List<JSONObject> rows = new ArrayList<>();
        for (State.Vehicle v : near) {
            rows.add(new JSONObject().put("id", v.vehicleID).put("vehicleType", String.valueOf(v.vehicleType))
                    .put("mapAddress", v.mapAddress).put("distance", String.valueOf(Math.round(distance(lat, lng, v.mapY, v.mapX))))
                    .put("mapY", String.valueOf(v.mapY)).put("mapX", String.valueOf(v.mapX)).put("name", v.name)
                    .put("sequenceCode", v.sequenceCode).put("shortName", v.code).put("sensorID", v.sensorID));
        }
        return r.page(rows);
    }

    /** The vehicle named by vehicleCode, sensorCode or vehicleID. */
    private State.Vehicle findVehicle(Req r) {
        State.Vehicle v = null;
        if (r.get("vehicleCode") != null) {
            v = s.vehicle(r.get("vehicleCode"));
        } else if (r.get("sensorCode") != null) {
            State.Sensor x = s.sensor(r.get("sensorCode"));
            for (State.Vehicle c : s.vehicles) if (x != null && c.sensorID.equals(x.sensorID)) v = c;
        } else if (r.get("vehicleID") != null) {
            v = s.vehicleById(r.get("vehicleID"));
        }
        if (v == null) throw new Req.Fail("车辆不存在");
        return v;
    }

    private static JSONObject vehicleJson(State.Vehicle v) throws JSONException {
        return new JSONObject().put("vehicleID", v.vehicleID).put("shortName", v.code).put("vehicleCode", v.code)
                .put("name", v.name).put("sequenceCode", v.sequenceCode).put("sensorID", v.sensorID)
                .put("mapX", v.mapX).put("mapY", v.mapY).put("mapAddress", v.mapAddress)
                .put("unitPrice", v.unitPrice).put("useStatus", v.useStatus).put("vehicleType", v.vehicleType)
                .put("ownerType", v.ownerType).put("usedTimes", v.usedTimes).put("usedKMs", v.usedKMs)
                .put("memberID", AccountActions.str(v.memberID)).put("memberName", AccountActions.str(v.memberName))
                .put("lastUsedMemberID", AccountActions.str(v.lastUsedMemberID))
                .put("lastUsedMemberName", AccountActions.str(v.lastUsedMemberName))
                .put("lastUsedTimeString", v.lastUsedTime == 0 ? "" : State.time(v.lastUsedTime));
    }

    private Object begin(Req r) throws JSONException {
        State.Member m = r.member;
        State.Vehicle v = s.vehicleById(r.need("vehicleID"));
        if (v == null) throw new Req.Fail("车辆不存在");
        if (s.openTrip(m.memberID) != null) throw new Req.Fail("您有未结束的行程");
        if (v.useStatus != 2) throw new Req.Fail("当前车辆不可用");
        if (m.deposit <= 0) throw new Req.Fail("请先交纳押金");
        if (m.cashBalance < Double.parseDouble(s.param("minUseVehicleBalance"))) throw new Req.Fail("余额不足，请先充值");
        State.Trip t = new State.Trip();
        t.vehicleUseID = State.id();
        t.memberID = m.memberID;
        t.vehicleID = v.vehicleID;
        t.vehicleCode = v.code;
        t.unitPrice = v.unitPrice;
        t.beginTime = System.currentTimeMillis();
        t.beginMapX = coordinate(r, "beginMapX", v.mapX);
        t.beginMapY = coordinate(r, "beginMapY", v.mapY);
        t.beginAddress = r.get("beginAddress") != null ? r.get("beginAddress") : v.mapAddress;
        s.trips.add(t);
        v.useStatus = 1;
        v.memberID = m.memberID;
        v.memberName = m.shortName;
        return new JSONObject().put("vehicleUseID", t.vehicleUseID);
    }

    private static double coordinate(Req r, String key, double def) {
        try {
            double d = Double.parseDouble(r.get(key));
            return d != 0 ? d : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Started minutes since the trip began. */
    private static int minutes(State.Trip t, long now) {
        return (int) Math.ceil((now - t.beginTime) / 60000.0);
    }

    /** unitPrice per started priceUnitMinutes, after the first vehiclePriceNoPayMinutes. */
    private int price(State.Trip t, int minutes) throws JSONException {
        int billable = Math.max(0, minutes - Integer.parseInt(s.param("vehiclePriceNoPayMinutes")));
        int unit = s.settings.getInt("priceUnitMinutes");
        return t.unitPrice * ((billable + unit - 1) / unit);
    }

    private Object current(Req r) throws JSONException {
        State.Trip t = s.openTrip(r.member.memberID);
        if (t == null) return new JSONObject();
        int minutes = minutes(t, System.currentTimeMillis());
        return new JSONObject().put("data", new JSONObject().put("vehicleUseID", t.vehicleUseID)
                .put("vehicleID", t.vehicleID).put("vehicleCode", t.vehicleCode).put("beginTime", t.beginTime)
                .put("beginTimeString", State.time(t.beginTime)).put("beginMapX", String.valueOf(t.beginMapX))
                .put("beginMapY", String.valueOf(t.beginMapY)).put("beginMapAddress", t.beginAddress)
                .put("timeMinutes", minutes).put("priceAmount", (double) price(t, minutes))
                .put("balance", r.member.cashBalance));
    }

    private Object end(Req r) throws JSONException {
        State.Member m = r.member;
        State.Trip t = s.openTrip(m.memberID);
        if (t == null || !t.vehicleUseID.equals(r.need("vehicleUseID"))) throw new Req.Fail("行程不存在或已结束");
        t.endTime = System.currentTimeMillis();
        t.endMapX = coordinate(r, "endMapX", t.beginMapX);
        t.endMapY = coordinate(r, "endMapY", t.beginMapY);
        t.endAddress = r.get("endMapAddress") != null ? r.get("endMapAddress") : t.beginAddress;
        t.usedMinutes = minutes(t, t.endTime);
        t.usedKMs = (int) Math.round(distance(t.beginMapY, t.beginMapX, t.endMapY, t.endMapX) / 1000);
        t.price = price(t, t.usedMinutes);
        t.open = false;
        s.addBalance(m, -t.price, 6, "骑行消费");
        State.Vehicle v = s.vehicleById(t.vehicleID);
        v.useStatus = 2;
        v.mapX = t.endMapX;
        v.mapY = t.endMapY;
        v.mapAddress = t.endAddress;
        v.memberID = v.memberName = null;
        v.lastUsedMemberID = m.memberID;
        v.lastUsedMemberName = m.shortName;
        v.lastUsedTime = t.endTime;
        v.usedTimes++;
        v.usedKMs += t.usedKMs;
        s.credit(m, "规范停车");
        return new JSONObject().put("price", t.price).put("usedMinutes", t.usedMinutes).put("usedKMs", t.usedKMs)
                .put("balance", m.cashBalance);
    }
}
