/*
 * Pairs a display name with a dictionaryID, both bound from JSON as Strings.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class NavigationModel extends BaseModel {
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "dictionaryID", type = String.class)
    public String dictionaryID;
}
