/*
 * Wraps a string-keyed map of extra event fields that parse fills from a JSON object string and
 * toJsonString writes back out. The id and clientts entries have typed accessors, and put creates
 * the map on first use.
 */
package app.analytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util3.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraData {
	private final String clientTsKey = "clientts";

	private final String idKey = "id";
	private Map data;
	
	/**
	 * Returns null for null, empty or malformed input; otherwise it copies every top-level key,
	 * with the loop's update clause storing each value after the body has read its key.
	 */
	public static ExtraData parse(String jsonInput) {
		if (jsonInput != null && jsonInput.length() != 0) {
			try {
				JSONObject json = new JSONObject(jsonInput);
				ExtraData obj = new ExtraData();
				Map m = new HashMap();

				String key;
				for (Iterator i = json.keys(); i.hasNext(); m.put(key, json.get(key))) {
					key = (String) i.next();
				}

				obj.data = m;
				return obj;
			} catch (JSONException e) {
				Logger.error(e.getMessage());
				return null;
			}
		} else {
			return null;
		}
	}

	public Object get(String key) {
		return this.data == null ? null : this.data.get(key);
	}

	public String getId() {
		return (String) this.get("id");
	}

	public void put(String key, Object value) {
		if (this.data == null) {
			this.data = new HashMap();
		}

		this.data.put(key, value);
	}

	public void setId(String value) {
		this.put("id", value);
	}

	public void setClientTs(long clientTs) {
		this.put("clientts", clientTs);
	}

	/**
	 * Handles both boxed types: a parsed number that fits in an int comes back as Integer, while
	 * setClientTs stores a Long. For example, parsing {"clientts": 42} yields Integer 42 and
	 * returns 42L. A missing entry gives 0.
	 */
	public long getClientTs() {
		Object obj = this.data.get("clientts");
		if (obj instanceof Integer) {
			return ((Integer) obj).intValue();
		} else {
			Long l = (Long) this.data.get("clientts");
			return l == null ? 0L : l.longValue();
		}
	}

	public String toJsonString() {
		JSONObject json = null;

		try {
			json = new JSONObject();
			Iterator keyIterator = this.data.keySet().iterator();

			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();
				json.put(key, this.data.get(key));
			}
		} catch (JSONException e) {
			Logger.error(e.getMessage());
			return null;
		}

		return json.toString();
	}

	@Override
	public String toString() {
		return this.toJsonString();
	}
}
