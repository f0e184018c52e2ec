/*
 * Two string fields filled by the framework from the id and name keys of each area entry.
 */
package com.example.bobo.otobike.address;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

/**
 * One administrative area from getCityList.json.
 */
public class AreaInfo extends BaseModel {
    @JSONKey(keys = "id", type = String.class)
    public String id;
    @JSONKey(keys = "name", type = String.class)
    public String name;
}
