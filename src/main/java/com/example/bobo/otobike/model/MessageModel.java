/*
 * Holds one message entry from JSON: a title, a subtitle, a description, a list image and a
 * start-time string.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class MessageModel  extends BaseModel {
    @JSONKey(keys = "subtitle", type = String.class)
    public String subtitle;
    @JSONKey(keys = "description", type = String.class)
    public String description;
    @JSONKey(keys = "listImage", type = String.class)
    public String listImage;
    @JSONKey(keys = "title", type = String.class)
    public String title;
    /**
     * starttimeStr arrives as text and nothing here parses it into a time.
     */
    @JSONKey(keys = "starttimeStr", type = String.class)
    public String starttimeStr;
}
