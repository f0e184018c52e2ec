/*
 * Holds one route entry from JSON: start and end times as preformatted strings, plus start and end
 * addresses; nothing here parses or checks them.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class MyRouteModel extends BaseModel {
    @JSONKey(keys = "beginTimeString", type = String.class)
    public String beginTimeString;
    @JSONKey(keys = "endTimeString", type = String.class)
    public String endTimeString;
    @JSONKey(keys = "beginAddress", type = String.class)
    public String beginAddress;
    @JSONKey(keys = "endAddress", type = String.class)
    public String endAddress;
}
