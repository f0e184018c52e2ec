/*
 * Wraps a single String value bound from the JSON key value.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public  class SystemModel  extends BaseModel {

    @JSONKey(keys = "value", type = String.class)
    public  String value;
}
