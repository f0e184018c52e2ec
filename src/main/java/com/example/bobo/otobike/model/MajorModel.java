/*
 * Holds one member-major record parsed from JSON, with each public field bound to its key by a
 * JSONKey annotation; phone and majorName are bound even though the sample above lacks them.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

/**
 *
 "memberID": "bb37ba1e5ee943228224a4941f88d90d",
 "memberMajorID": "13742a3044c84c7f848ae29164c25306",
 "majorID": "9bfeacdf63e6426eba55cf6b63a9df1b",
 "verifyStatus": 1,
 */
public class MajorModel extends BaseModel {
    @JSONKey(keys = "memberID", type = String.class)
    public String memberID;
    @JSONKey(keys = "memberMajorID", type = String.class)
    public String memberMajorID;
    @JSONKey(keys = "majorID", type = String.class)
    public String majorID;
    @JSONKey(keys = "phone", type = String.class)
    public String phone;
    /**
     * verifyStatus is a primitive int, so if nothing assigns it, it reads 0, the same as a
     * received 0.
     */
    @JSONKey(keys = "verifyStatus", type = Integer.class)
    public int verifyStatus;
    @JSONKey(keys = "majorName", type = String.class)
    public String majorName;

}
