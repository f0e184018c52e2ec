/*
 * Carries one application record from JSON, with each public field bound to a key of the same name
 * except the category list, its only non-scalar field.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

import java.util.List;

public class MasterApplyModel extends BaseModel {
    @JSONKey(keys = "masterID", type = String.class)
    public String masterID;
    @JSONKey(keys = "masterShortname", type = String.class)
    public String masterShortname;
    @JSONKey(keys = "masterDivineTotal", type = Integer.class)
    public int masterDivineTotal;
    @JSONKey(keys = "masterAvatarURL", type = String.class)
    public String masterAvatarURL;
    @JSONKey(keys = "masterDescription", type = String.class)
    public String masterDescription;

    /**
     * The key is category but the field is categoryList; CategoryModel is named only in the
     * annotation, and because the List is raw, readers must cast each element themselves.
     */
    @JSONKey(keys = "category", type = CategoryModel.class)
    public List categoryList;
    @JSONKey(keys = "status", type = Integer.class)
    public int status;
    @JSONKey(keys = "rewardAnswerID", type = String.class)
    public String rewardAnswerID;
    @JSONKey(keys = "applyTime", type = String.class)
    public String applyTime;
    @JSONKey(keys = "applyTimeString", type = String.class)
    public String applyTimeString;

    /**
     * The key mastershortDescription must match the JSON exactly, letter case included, or the
     * field stays null.
     */
    @JSONKey(keys = "mastershortDescription", type = String.class)
    public String mastershortDescription;
}
