/*
 * Holds a member's identity-verification data, with each field filled from the JSON key in its
 * @JSONKey annotation.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class AuthenticationModel extends BaseModel {
	@JSONKey(keys = "cardCode", type = String.class)
	public String cardCode;
	@JSONKey(keys = "faceImage", type = String.class)
	public String faceImage;
	@JSONKey(keys = "headImage", type = String.class)
	public String headImage;
	@JSONKey(keys = "peopleID", type = String.class)
	public String peopleID;
	@JSONKey(keys = "realName", type = String.class)
	public String realName;
}
