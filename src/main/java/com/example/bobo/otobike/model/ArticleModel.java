/*
 * Holds one story entry from a hot list. Each public field is filled from the JSON key named in
 * its @JSONKey annotation, which also gives the target type.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class ArticleModel extends BaseModel {
    @JSONKey(keys = "hotlistID", type = String.class)
    public String hotlistID;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    /**
     * The type is Integer but the field is a primitive int, so it holds 0 if no value is ever set.
     */
    @JSONKey(keys = "orderSeq", type = Integer.class)
    public int orderSeq;
    @JSONKey(keys = "objectID", type = String.class)
    public String objectID;
    @JSONKey(keys = "storyImage", type = String.class)
    public String storyImage;
    @JSONKey(keys = "storyName", type = String.class)
    public String storyName;
    @JSONKey(keys = "storyDescription", type = String.class)
    public String storyDescription;
    @JSONKey(keys = "memberAvatarURL", type = String.class)
    public String memberAvatarURL;
    @JSONKey(keys = "memberShortName", type = String.class)
    public String memberShortName;
    /**
     * The JSON key is "stroyID", spelled exactly so, and it lands in strId; the key string has to
     * match the server's spelling for the value to map.
     */
    @JSONKey(keys = "stroyID", type = String.class)
    public String strId;
    /**
     * Counters are primitive ints and default to 0 when unset.
     */
    @JSONKey(keys = "praiseTotal", type = Integer.class)
    public int praiseTotal;
    @JSONKey(keys = "discussTotal", type = Integer.class)
    public int discussTotal;
    @JSONKey(keys = "storyTimeString", type = String.class)
    public String storyTimeString;
}
