/*
 * Holds one discussion comment: its IDs, author names, avatar, time text and content.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class CommentModel extends BaseModel {
    /**
     * The JSON key "id" is stored in strId.
     */
    @JSONKey(keys = "id", type = String.class)
    public String strId;
    /**
     * parentID links a reply to the comment it answers.
     */
    @JSONKey(keys = "parentID", type = String.class)
    public String parentID;
    @JSONKey(keys = "memberID", type = String.class)
    public String memberID;
    @JSONKey(keys = "objectName", type = String.class)
    public String objectName;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "avatarURL", type = String.class)
    public String avatarURL;
    @JSONKey(keys = "discussTimeStr", type = String.class)
    public String discussTimeStr;
    @JSONKey(keys = "showContent", type = String.class)
    public String showContent;


}
