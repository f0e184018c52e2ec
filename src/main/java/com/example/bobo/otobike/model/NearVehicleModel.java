/*
 * Holds one nearby vehicle entry from JSON: identifiers, names, map position, distance and a
 * linked sensorID, all bound as Strings.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class NearVehicleModel extends BaseModel {
    @JSONKey(keys = "id", type = String.class)
    public String id;
    @JSONKey(keys = "vehicleType", type = String.class)
    public String vehicleType;
    @JSONKey(keys = "mapAddress", type = String.class)
    public String mapAddress;
    /**
     * distance, mapX and mapY are Strings, so callers must parse them before any arithmetic or map
     * placement, and a parse can fail on empty or malformed text.
     */
    @JSONKey(keys = "distance", type = String.class)
    public String distance;
    @JSONKey(keys = "mapY", type = String.class)
    public String mapY;
    @JSONKey(keys = "mapX", type = String.class)
    public String mapX;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "sequenceCode", type = String.class)
    public String sequenceCode;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "sensorID", type = String.class)
    public String sensorID;
}
