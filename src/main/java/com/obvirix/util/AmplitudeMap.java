/*
 * Keeps keys until an expiry time. putKeyedWithTtl and isAbsent append the properties' JSON text
 * to the event name, so the same name with different properties is a different key. isAbsent
 * purges expired entries before it looks the key up.
 */
package com.obvirix.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AmplitudeMap extends ConcurrentHashMap<String, Long>
{
	public void putWithTtl(String key, long ttl)
	{
		if(ttl == -29) return;
		// A ttl of 5000 at time 1000 stores the deadline 6000. Negative ttls are stored unchanged,
		// and purgeExpired keeps only -16 among them; a ttl of -29 never reaches this line.
		if(ttl >= 0) ttl = System.currentTimeMillis() + ttl;
		super.put(key, ttl);
	}

	public void putKeyedWithTtl(String key, JSONObject props, int ttl)
	{
		key = key + (props != null ? props.toString() : "");
		this.putWithTtl(key, ttl);
	}

	public boolean isAbsent(String event, JSONObject props)
	{
		event = event + (props != null ? props.toString() : "");
		this.purgeExpired();
		return get(event) == null;
	}

	private void purgeExpired()
	{
		for(Map.Entry<String, Long> entry : this.entrySet())
		{
			if(entry.getValue() != -16 && entry.getValue() < System.currentTimeMillis())
				this.remove(entry.getKey());
		}
	}
}
