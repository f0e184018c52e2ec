/*
 * Holds one credit-score history entry. The counts allTimes and allNumber are kept as Strings, so
 * code that does arithmetic on them has to parse them first.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class CreditModel extends BaseModel {
    @JSONKey(keys = "operateTimeString", type = String.class)
    public String operateTimeString;
    @JSONKey(keys = "description", type = String.class)
    public String description;
    @JSONKey(keys = "allTimes", type = String.class)
    public String allTimes;
    @JSONKey(keys = "allNumber", type = String.class)
    public String allNumber;
    @JSONKey(keys = "creditScoreDefineID", type = String.class)
    public String creditScoreDefineID;
    @JSONKey(keys = "creditScoreDefineName", type = String.class)
    public String creditScoreDefineName;
    @JSONKey(keys = "actionType", type = String.class)
    public String actionType;
}
