/*
 * Holds one master entry parsed from JSON, with each public field bound by a JSONKey annotation to
 * its key and declared type. Several names look alike but bind separate keys, so the object can
 * hold two similar values at once, and code that reads it must pick the right one.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

import java.util.List;

public class MasterModel extends BaseModel {
    /**
     * The field is strId, but it binds the JSON key id.
     */
    @JSONKey(keys = "id", type = String.class)
    public String strId;
    @JSONKey(keys = "objectID", type = String.class)
    public String objectID;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "memberName", type = String.class)
    public String memberName;
    /**
     * memberShortName with a capital N and memberShortname further down are two distinct keys,
     * because key matching is case-sensitive; each fills only its own field.
     */
    @JSONKey(keys = "memberShortName", type = String.class)
    public String memberShortName;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "listImage", type = String.class)
    public String listImage;
    @JSONKey(keys = "memberShortDescription", type = String.class)
    public String memberShortDescription;
    @JSONKey(keys = "hotlistName", type = String.class)
    public String hotlistName;
    @JSONKey(keys = "showURL", type = Integer.class)
    public int showURL;
    /**
     * discussTotal and praiseTotal bind different keys from totalDiscuss and totalPraise below, so
     * both pairs can carry values independently.
     */
    @JSONKey(keys = "discussTotal", type = Integer.class)
    public int discussTotal;
    @JSONKey(keys = "praiseTotal", type = Integer.class)
    public int praiseTotal;
    @JSONKey(keys = "scoreGoodTimes", type = Integer.class)
    public int scoreGoodTimes;
    @JSONKey(keys = "divineDoneNumber", type = Integer.class)
    public int divineDoneNumber;
    @JSONKey(keys = "orderSeq", type = Integer.class)
    public int orderSeq;
    @JSONKey(keys = "memberShortname", type = String.class)
    public String memberShortname;
    @JSONKey(keys = "memberAvatarURL", type = String.class)
    public String memberAvatarURL;
    @JSONKey(keys = "memberID", type = String.class)
    public String memberID;
    /**
     * The key totalSevice is spelled this way and must match the JSON exactly.
     */
    @JSONKey(keys = "totalSevice", type = Integer.class)
    public int totalSevice;
    @JSONKey(keys = "totalFans", type = Integer.class)
    public int totalFans;
    @JSONKey(keys = "hotlistID", type = String.class)
    public String hotlistID;
    @JSONKey(keys = "totalDiscuss", type = Integer.class)
    public int totalDiscuss;
    @JSONKey(keys = "totalPraise", type = Integer.class)
    public int totalPraise;
    @JSONKey(keys = "totalScore", type = Integer.class)
    public int totalScore;

    @JSONKey(keys = "career", type = String.class)
    public String career;

    /**
     * CategoryModel appears only in the annotation; the field is a raw List, so each element must
     * be cast on reading.
     */
    @JSONKey(keys = "categoryList", type = CategoryModel.class)
    public List categoryList;
}
