/*
 * Holds one red packet from JSON: ids, the valid date range and use time as text, a start price,
 * an amount, and a nested Bonus object.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class RedPacketModel extends BaseModel {
    @JSONKey(keys = "id", type = String.class)
    public String id;
    @JSONKey(keys = "type", type = String.class)
    public String type;
    @JSONKey(keys = "memberID", type = String.class)
    public String memberID;
    @JSONKey(keys = "channelID", type = String.class)
    public String channelID;
    @JSONKey(keys = "startDateStr", type = String.class)
    public String startDateStr;
    @JSONKey(keys = "endDateStr", type = String.class)
    public String endDateStr;
    /**
     * startPrice is a String while amount is a double, so comparing the two means parsing
     * startPrice first.
     */
    @JSONKey(keys = "startPrice", type = String.class)
    public String startPrice;
    /**
     * amount is a primitive double bound with double.class, so when unset it reads 0.0 instead of
     * null.
     */
    @JSONKey(keys = "amount", type = double.class)
    public double amount;
    @JSONKey(keys = "useTimeStr", type = String.class)
    public String useTimeStr;

    /**
     * The bonus key binds a whole nested object of type Bonus, not a scalar.
     */
    @JSONKey(keys = "bonus", type = Bonus.class)
    public Bonus bonus;
}
