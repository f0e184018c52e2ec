/*
 * Holds a single authCode string mapped from JSON.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class ColumnModel extends BaseModel {
    @JSONKey(keys = "authCode", type = String.class)
    public String authCode;
}
