/*
 * Pairs a dictionary entry from JSON with a selection flag.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class SelectionModel extends BaseModel {
    @JSONKey(keys = "name", type = String.class)
    public String name;

    @JSONKey(keys = "dictionaryID", type = String.class)
    public String dictionaryID;

    /**
     * isCheck has no JSONKey annotation, unlike the other two fields, and as a boolean it starts
     * false.
     */
    public boolean isCheck;
}
