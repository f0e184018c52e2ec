/*
 * Contract for turning a model object into JSON, as text or a JSONObject.
 */
package com.velvafen.framework.serializer;

import org.json.JSONObject;

public interface ISerializer {
	public String serializeToString(Object modelObject);

	public JSONObject serializeToJSONObject(Object modelObject);
}
