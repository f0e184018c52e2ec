/*
 * Holds one reward price option from JSON as an id, a parent pId and a name.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class RewardPriceModel extends BaseModel {
    /**
     * The field strId binds the JSON key id.
     */
    @JSONKey(keys = "id", type = String.class)
    public String strId;
    @JSONKey(keys = "pId", type = String.class)
    public String pId;
    @JSONKey(keys = "name", type = String.class)
    public String name;

}
