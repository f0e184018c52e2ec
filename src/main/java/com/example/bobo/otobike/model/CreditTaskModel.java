package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

/**
 * Holds one credit task definition. number, isTask and actionType are primitive ints mapped with
 * int.class, so each reads 0 if unset.
 */
public class CreditTaskModel extends BaseModel {
    /**
     * Fixes the serialization version for this class, so changing it makes stored or passed
     * instances incompatible when the base type is serializable.
     */
    private static final long serialVersionUID = 1L;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "taskObjectDefineName", type = String.class)
    public String taskObjectDefineName;
    @JSONKey(keys = "taskObjectDefineID", type = String.class)
    public String taskObjectDefineID;
    @JSONKey(keys = "number", type = int.class)
    public int number;
    @JSONKey(keys = "isTask", type = int.class)
    public int isTask;
    @JSONKey(keys = "actionType", type = int.class)
    public int actionType;
    @JSONKey(keys = "creditScoreDefineID", type = String.class)
    public String creditScoreDefineID;

}
