/*
 * Holds one category's score. scoreNumber defaults to 0 when unset.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class DiscussModel extends BaseModel {
    @JSONKey(keys = "categoryID", type = String.class)
    public String categoryID;
    @JSONKey(keys = "categoryName", type = String.class)
    public String categoryName;
    @JSONKey(keys = "scoreNumber", type = Integer.class)
    public int scoreNumber;
}
