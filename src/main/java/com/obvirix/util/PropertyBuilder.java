/*
 * Builds a JSONObject through chained put calls, silently dropping any pair that JSONObject
 * rejects. getProperties returns the live object, not a copy.
 */
package com.obvirix.util;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyBuilder
{
	private JSONObject properties;

	public PropertyBuilder()
	{
		this.properties = new JSONObject();
	}

	public PropertyBuilder put(String key, Object value)
	{
		try { properties.put(key, value); } catch(JSONException e){}
		return this;
	}

	public JSONObject getProperties()
	{
		return this.properties;
	}
}
