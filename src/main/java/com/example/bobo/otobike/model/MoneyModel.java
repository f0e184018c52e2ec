/*
 * Holds one wallet detail entry from JSON, with the operation type, amount and balance all kept as
 * Strings.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

/**
 * 钱包详情记录
 */
public class MoneyModel extends BaseModel {
    /**
     * The field strId binds the key stroyID, spelled exactly as the JSON must send it.
     */
    @JSONKey(keys = "stroyID", type = String.class)
    public String strId;
    @JSONKey(keys = "operateType", type = String.class)
    public String operateType;
    @JSONKey(keys = "amount", type = String.class)
    public String amount;
    @JSONKey(keys = "balance", type = String.class)
    public String balance;
    @JSONKey(keys = "timeStr", type = String.class)
    public String timeStr;
}
