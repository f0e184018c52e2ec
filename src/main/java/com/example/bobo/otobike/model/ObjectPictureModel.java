/*
 * Holds one picture record from JSON: its id, url and creation time string, plus the objectID and
 * objectName of the record it belongs to.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class ObjectPictureModel extends BaseModel {

    @JSONKey(keys = "id", type = String.class)
    public String id;

    @JSONKey(keys = "objectID", type = String.class)
    public String objectID;

    @JSONKey(keys = "url", type = String.class)
    public String url;

    @JSONKey(keys = "objectName", type = String.class)
    public String objectName;

    /**
     * createdTimeStr is kept as text, with no date parsing.
     */
    @JSONKey(keys = "createdTimeStr", type = String.class)
    public String createdTimeStr;
}
