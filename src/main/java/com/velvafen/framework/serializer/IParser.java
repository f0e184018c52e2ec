/*
 * Contract for filling an existing model object from JSON text or a JSONObject.
 */
package com.velvafen.framework.serializer;

import org.json.JSONObject;

public interface IParser {

	public void parseJSONString(String jsonString, Object modelObject);
	
	public void parseJSONObject(JSONObject jsonObject, Object modelObject);
}
