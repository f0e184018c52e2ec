/*
 * Holds one report entry filed against an object: when it was filed, its processing state, its
 * location and text, and its category. Each field is filled from the JSON key named in its
 * annotation.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class BeReportedModel extends BaseModel {
	@JSONKey(keys = "againstID", type = String.class)
	public String againstID;
	@JSONKey(keys = "objectID", type = String.class)
	public String objectID;
	@JSONKey(keys = "objectName", type = String.class)
	public String objectName;
	@JSONKey(keys = "againstTimeString", type = String.class)
	public String againstTimeString;
	/**
	 * The status and the process text are separate String keys; neither is derived from the other
	 * here.
	 */
	@JSONKey(keys = "processStatus", type = String.class)
	public String processStatus;
	@JSONKey(keys = "process", type = String.class)
	public String process;
	@JSONKey(keys = "name", type = String.class)
	public String name;
	@JSONKey(keys = "locationName", type = String.class)
	public String locationName;
	@JSONKey(keys = "contentText", type = String.class)
	public String contentText;
	@JSONKey(keys = "againstCategoryID", type = String.class)
	public String againstCategoryID;
}
