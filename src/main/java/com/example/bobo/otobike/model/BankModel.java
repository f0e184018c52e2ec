/*
 * Holds a bank entry. Four annotated fields map from JSON, and four plain fields carry
 * card-binding details.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class BankModel extends BaseModel {

    @JSONKey(keys = "code", type = String.class)
    public String code;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "listImage", type = String.class)
    public String listImage;
    /**
     * The JSON key "id" is stored in strId.
     */
    @JSONKey(keys = "id", type = String.class)
    public String strId;
    public String realName;
    public String cardCode;
    public String bankID;
    public String phoneNumber;
}
