/*
 * Holds one gift-card record: definition, print code, bonus total and the get, send and activate
 * times. Every field is a String mapped from the same-named JSON key, so bonusTotal has to be
 * parsed before any arithmetic.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class GiftCardModel extends BaseModel {
    @JSONKey(keys = "presentRecordID", type = String.class)
    public String presentRecordID;
    @JSONKey(keys = "presentDefineID", type = String.class)
    public String presentDefineID;
    @JSONKey(keys = "presentDefineName", type = String.class)
    public String presentDefineName;
    @JSONKey(keys = "printCode", type = String.class)
    public String printCode;
    /**
     * Each time comes twice: as a raw value here, and in a *String form further down that is
     * mapped from its own key.
     */
    @JSONKey(keys = "getTime", type = String.class)
    public String getTime;
    @JSONKey(keys = "bonusTotal", type = String.class)
    public String bonusTotal;
    @JSONKey(keys = "sendTime", type = String.class)
    public String sendTime;
    @JSONKey(keys = "activateTime", type = String.class)
    public String activateTime;
    @JSONKey(keys = "getTimeString", type = String.class)
    public String getTimeString;
    @JSONKey(keys = "sendTimeString", type = String.class)
    public String sendTimeString;
    @JSONKey(keys = "activateTimeString", type = String.class)
    public String activateTimeString;
}
