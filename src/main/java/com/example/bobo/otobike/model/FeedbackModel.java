/*
 * Holds one feedback item. Its ID comes from the key "feedID", not the "feedbackID" used by
 * FeedbackDetailsModel.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class FeedbackModel extends BaseModel {
	@JSONKey(keys = "time", type = String.class)
	public String time;
	@JSONKey(keys = "feedID", type = String.class)
	public String feedID;
	@JSONKey(keys = "content", type = String.class)
	public String content;
}
