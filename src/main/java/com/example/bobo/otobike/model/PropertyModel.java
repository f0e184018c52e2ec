/*
 * Holds one property record from JSON, with its id, names, address, city, build type and sequence
 * code, all as Strings.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class PropertyModel extends BaseModel {

    @JSONKey(keys = "propertyID", type = String.class)
    public String propertyID;
    @JSONKey(keys = "address", type = String.class)
    public String address;
    @JSONKey(keys = "name", type = String.class)
    public String name;

    @JSONKey(keys = "shortName", type = String.class)
    public  String shortName;

    /**
     * cityID is a String id, compared by text and not by number.
     */
    @JSONKey(keys = "cityID", type = String.class)
    public  String  cityID;
    @JSONKey(keys = "buildType", type = String.class)
    public String buildType;

    @JSONKey(keys = "sequenceCode", type = String.class)
    public String sequenceCode;
}
