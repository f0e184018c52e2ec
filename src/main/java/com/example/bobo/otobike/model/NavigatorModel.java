/*
 * Holds one article summary from JSON, keyed by articleID, with title, subtitle, description, list
 * image and publish time, all as Strings.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class NavigatorModel extends BaseModel {
    @JSONKey(keys = "articleID", type = String.class)
    public String articleID;
    @JSONKey(keys = "title", type = String.class)
    public String title;
    @JSONKey(keys = "description", type = String.class)
    public String description;
    @JSONKey(keys = "listImage", type = String.class)
    public String listImage;
    /**
     * publishedTimeString is stored as received; no date parsing happens here.
     */
    @JSONKey(keys = "publishedTimeString", type = String.class)
    public String publishedTimeString;
    @JSONKey(keys = "subTitle", type = String.class)
    public String subTitle;
}
