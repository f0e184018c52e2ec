/*
 * Holds one recent case entry from JSON, linking a divineID to a category name and to master and
 * member short names.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

/**
 "divineID": "56767191b3b34af6a81a35534ab20dd1",
 "categoryName": "扫墓",
 "id": "1014beab4dd0433b93f66760536edf6a",
 "applyTimeString": "06小时56分钟前"
 */
public class NewCaseModel extends BaseModel {
    /**
     * The field strId binds the JSON key id.
     */
    @JSONKey(keys = "id", type = String.class)
    public String strId;
    @JSONKey(keys = "divineID", type = String.class)
    public String divineID;
    @JSONKey(keys = "categoryName", type = String.class)
    public String categoryName;
    @JSONKey(keys = "masterShortname", type = String.class)
    public String masterShortname;
    @JSONKey(keys = "memberShortname", type = String.class)
    public String memberShortname;
    /**
     * The time text arrives already formatted, as in the sample above, and is shown as is rather
     * than parsed.
     */
    @JSONKey(keys = "applyTimeString", type = String.class)
    public String applyTimeString;
}
