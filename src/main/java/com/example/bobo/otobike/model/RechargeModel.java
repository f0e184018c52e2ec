/*
 * Holds one recharge record from JSON, with its amount and fee as Double, its status as Integer,
 * and its time and description as text.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class RechargeModel extends BaseModel {
    @JSONKey(keys = "memberRechargeID", type = String.class)
    public  String memberRechargeID;
    /**
     * The key operateTimeSting is spelled this way and must match the JSON exactly.
     */
    @JSONKey(keys = "operateTimeSting", type = String.class)
    public  String operateTimeSting;
    @JSONKey(keys = "status", type = Integer.class)
    public  Integer status;
    /**
     * amount and fee are Double wrappers, so they are null when unset, and unboxing either one
     * then throws.
     */
    @JSONKey(keys = "amount", type = Double.class)
    public  Double amount;
    @JSONKey(keys = "fee", type = Double.class)
    public  Double fee;
    @JSONKey(keys = "description", type = String.class)
    public  String description;
}
