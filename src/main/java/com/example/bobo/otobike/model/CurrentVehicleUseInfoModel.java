/*
 * Holds the ride in progress: start time and place, vehicle, elapsed minutes, balance and price
 * amount. Each field is filled from the JSON key in its annotation.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class CurrentVehicleUseInfoModel extends BaseModel {
    @JSONKey(keys = "vehicleUseID", type = String.class)
    public String vehicleUseID;
    /**
     * Mapped as Long into a primitive long, so it reads 0 when unset.
     */
    @JSONKey(keys = "beginTime", type = Long.class)
    public long beginTime;
    @JSONKey(keys = "beginTimeString", type = String.class)
    public String beginTimeString;
    /**
     * The start coordinates are Strings here, unlike the Float coordinates in CardModel.
     */
    @JSONKey(keys = "beginMapX", type = String.class)
    public String beginMapX;
    @JSONKey(keys = "beginMapY", type = String.class)
    public String beginMapY;
    @JSONKey(keys = "beginMapAddress", type = String.class)
    public String beginMapAddress;
    @JSONKey(keys = "vehicleCode", type = String.class)
    public String vehicleCode;
    @JSONKey(keys = "timeMinutes", type = int.class)
    public int timeMinutes;
    @JSONKey(keys = "balance", type = Double.class)
    public Double balance;
    @JSONKey(keys = "priceAmount", type = Double.class)
    public Double priceAmount;
    @JSONKey(keys = "vehicleID", type = String.class)
    public String vehicleID;

}
