package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

/**
 * "sensorID": "79be02da5c1b439480ac84d5806617c1",
 * "shortName": "CP139375",
 * "name": "CP139375",
 * "location": null,
 * "openStatus": "N",
 * "voltage": "10.24",
 * "powerRate": "99",
 * "lastRecordTime": 1495193591000,
 * "lastRecordTimeString": "2017年05月19日 20时19分",
 * "code": "CP139375"
 */

public class SensorModel extends BaseModel {
    @JSONKey(keys = "sensorID", type = String.class)
    public String sensorID;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    /**
     * The sample shows location as null, so check it before use.
     */
    @JSONKey(keys = "location", type = String.class)
    public String location;
    @JSONKey(keys = "openStatus", type = String.class)
    public String openStatus;
    /**
     * voltage and powerRate are numeric text such as "10.24" and "99". Parse them before
     * comparing, since string order puts "9" after "10".
     */
    @JSONKey(keys = "voltage", type = String.class)
    public String voltage;
    @JSONKey(keys = "powerRate", type = String.class)
    public String powerRate;
    /**
     * Needs long because values like 1495193591000 exceed int's range.
     */
    @JSONKey(keys = "lastRecordTime", type = long.class)
    public long lastRecordTime;
    @JSONKey(keys = "lastRecordTimeString", type = String.class)
    public String lastRecordTimeString;
    @JSONKey(keys = "code", type = String.class)
    public String code;
}
