/*
 * Holds a user's points and rank progress from JSON: current and next points, current and next
 * rank with where each begins, a rank name and a percent.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class PointModel extends BaseModel {
    /**
     * These are Integer wrappers, so a missing value stays null rather than 0; check for null
     * before doing arithmetic on them.
     */
    @JSONKey(keys = "curPoint", type = Integer.class)
    public  Integer curPoint;
    @JSONKey(keys = "nextPoint", type = Integer.class)
    public  Integer nextPoint;
    @JSONKey(keys = "rankName", type = String.class)
    public  String rankName;
    @JSONKey(keys = "curRank", type = Integer.class)
    public Integer curRank;
    @JSONKey(keys = "nextRank", type = Integer.class)
    public Integer nextRank;
    @JSONKey(keys = "percent", type = Integer.class)
    public Integer percent;
    @JSONKey(keys = "curRankBegin", type = Integer.class)
    public  Integer curRankBegin;
    @JSONKey(keys = "nextRankBegin", type = Integer.class)
    public  Integer nextRankBegin;
}
