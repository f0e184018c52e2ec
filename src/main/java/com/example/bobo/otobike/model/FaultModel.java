/*
 * Holds one fault option: an ID, a full name and a short name, each mapped from the same-named
 * JSON key.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class FaultModel extends BaseModel {
    @JSONKey(keys = "id", type = String.class)
    public String id;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
}
