/*
 * Holds one reply in a feedback thread. It links to its thread through the "feedbackID" key.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class FeedbackDetailsModel extends BaseModel {
    @JSONKey(keys = "content", type = String.class)
    public String content;
    @JSONKey(keys = "feedbackID", type = String.class)
    public String feedbackID;
    @JSONKey(keys = "replier", type = String.class)
    public String replier;
    @JSONKey(keys = "time", type = String.class)
    public String time;
}
