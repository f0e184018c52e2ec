/*
 * Holds one push message from JSON: sender, send and receive dates, message type, and the id,
 * name, type and definition id of the object it refers to.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class PushMessageModel extends BaseModel {

    @JSONKey(keys = "id", type = String.class)
    public String id;
    @JSONKey(keys = "name", type = String.class)
    public String name;

    /**
     * formatSendDate and receivedDate are separate Strings; neither is parsed here, so comparing
     * them as dates needs parsing first.
     */
    @JSONKey(keys = "formatSendDate", type = String.class)
    public String formatSendDate;

    @JSONKey(keys = "receivedDate", type = String.class)
    public String receivedDate;
    @JSONKey(keys = "senderID", type = String.class)
    public String senderID;

    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "objectDefineID", type = String.class)
    public String objectDefineID;

    @JSONKey(keys = "objectID", type = String.class)
    public String objectID;

    @JSONKey(keys = "objectName", type = String.class)
    public String objectName;

    /**
     * messageType and objectType are free Strings, and nothing here limits them to a fixed set of
     * values.
     */
    @JSONKey(keys = "messageType", type = String.class)
    public String messageType;

    @JSONKey(keys = "objectType", type = String.class)
    public String objectType;


}
