/*
 * Holds extra user figures from JSON; only cashTotalCashBonus is numeric, while creditScore and
 * deposit stay as Strings.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class MoreUserModel extends BaseModel {
    @JSONKey(keys = "creditScore", type = String.class)
    public String creditScore;
    /**
     * As a Double wrapper it stays null when unset, and unboxing it then throws.
     */
    @JSONKey(keys = "cashTotalCashBonus", type = Double.class)
    public Double cashTotalCashBonus;
    @JSONKey(keys = "deposit", type = String.class)
    public String deposit;
}
