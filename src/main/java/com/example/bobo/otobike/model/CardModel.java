/*
 * Holds one vehicle's data: map position, owner and sensor identifiers, pricing, usage totals,
 * last-use details and current status. Boxed Integer and Float fields let an absent value stay
 * null instead of 0. Each field is filled from the JSON key named in its annotation.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class CardModel extends BaseModel {
    /**
     * The coordinates are Float here. CurrentVehicleUseInfoModel keeps its coordinates as Strings,
     * so values are converted when they pass between the two.
     */
    @JSONKey(keys = "mapX", type = Float.class)
    public Float mapX;
    @JSONKey(keys = "mapY", type = Float.class)
    public Float mapY;
    @JSONKey(keys = "memberName", type = String.class)
    public String memberName;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "ownerType", type = Integer.class)
    public Integer ownerType;
    @JSONKey(keys = "sensorID", type = String.class)
    public String sensorID;
    @JSONKey(keys = "sequenceCode", type = String.class)
    public String sequenceCode;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "unitPrice", type = Integer.class)
    public Integer unitPrice;
    @JSONKey(keys = "usedKMs", type = Integer.class)
    public Integer usedKMs;
    @JSONKey(keys = "usedTimes", type = Integer.class)
    public Integer usedTimes;
    /**
     * The last use is carried both as a display string and through the last user's name and ID
     * below.
     */
    @JSONKey(keys = "lastUsedTimeString", type = String.class)
    public String lastUsedTimeString;
    @JSONKey(keys = "vehicleType", type = Integer.class)
    public Integer vehicleType;
    @JSONKey(keys = "useStatus", type = Integer.class)
    public Integer useStatus;
    @JSONKey(keys = "vehicleID", type = String.class)
    public String vehicleID;
    @JSONKey(keys = "memberID", type = String.class)
    public String memberID;
    @JSONKey(keys = "lastUsedMemberName", type = String.class)
    public String lastUsedMemberName;
    @JSONKey(keys = "lastUsedMemberID", type = String.class)
    public String lastUsedMemberID;
    @JSONKey(keys = "mapAddress", type = String.class)
    public String mapAddress;

}
