/*
 * Holds one house entry from JSON, tied to its property through propertyID and propertyName and to
 * hardware through lockerCode, sensorCode and sensorID.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class PropertyHouseModel extends BaseModel {

    @JSONKey(keys = "lockerCode", type = String.class)
    public String lockerCode;

    @JSONKey(keys = "name", type = String.class)
    public String name;

    @JSONKey(keys = "sensorCode", type = String.class)
    public String sensorCode;

    @JSONKey(keys = "propertyID", type = String.class)
    public String propertyID;

    @JSONKey(keys = "propertyHouseID", type = String.class)
    public String propertyHouseID;

    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;

    @JSONKey(keys = "sequenceCode", type = String.class)
    public String sequenceCode;

    /**
     * sensorID uses the same key name as SensorModel and NearVehicleModel, so records of those
     * types can be matched to a house by comparing these strings.
     */
    @JSONKey(keys = "sensorID", type = String.class)
    public String sensorID;

    @JSONKey(keys = "propertyName", type = String.class)
    public String propertyName;

}
