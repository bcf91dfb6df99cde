/*
 * Holds a map of values copied out of an org.json tree and can write it back as JSON. fromJson
 * walks a JSONObject through mapFromJson and listFromJson, which call each other, so nested
 * objects become HashMaps and arrays become ArrayLists. toJson reverses this through toJsonObject
 * and toJsonArray, which also accept JsonBundle values nested anywhere. The typed getters read the
 * same map and coerce loosely, returning a default when a key is absent. Any JSONException during
 * conversion is rethrown wrapped in a RuntimeException.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBundle{
	public JsonBundle(){
		values = new HashMap();
	}
	/**
	 * Keys are expected to be Strings, since toJsonObject casts each one. The plain getters call
	 * values.get directly, so they need this to be non-null, while getValues and put recreate it
	 * if it is null.
	 */
	private Map values;

	private String name;		// currently unused

	/**
	 * Copies elements in index order and recurses into nested arrays and objects, so
	 * [1,[2],{"a":3}] becomes a List holding 1, a List holding 2, and a Map with a=3.
	 */
	private static ArrayList listFromJson(JSONArray json){
		try{
			ArrayList list = new ArrayList();
			for (int i = 0, n = json.length(); i < n; ++i){
				Object obj = json.get(i);
				if (obj instanceof JSONArray){
					list.add(listFromJson((JSONArray) obj));
				}else if (obj instanceof JSONObject){
					list.add(mapFromJson((JSONObject) obj));
				}else{
					list.add(obj);
				}
			}
			return list;

		}catch (JSONException ex){
			throw new RuntimeException(ex);
		}
	}
	/**
	 * A null input gives a null bundle, not an empty one.
	 */
	public static JsonBundle fromJson(JSONObject json){
		if (json == null)
			return null;
		Map vals = mapFromJson(json);
		return new JsonBundle(vals);
	}
	/**
	 * The result is a HashMap, so iteration order is unrelated to the key order of the source
	 * object.
	 */
	private static Map mapFromJson(JSONObject json){
		try{
			Map vals = new HashMap();
			for (Iterator iter = json.keys(); iter.hasNext(); ){
				String key = (String) iter.next();
				Object value = json.get(key);

				if (value instanceof JSONArray){
					vals.put(key, listFromJson((JSONArray) value));
				}else if (value instanceof JSONObject){
					vals.put(key, mapFromJson((JSONObject) value));
				}else{
					vals.put(key, value);
				}
			}
			return vals;

		}catch (JSONException ex){
			throw new RuntimeException(ex);
		}
	}
	/**
	 * A Boolean is returned as is, and an Integer or Long is true when non-zero. Strings go
	 * through Boolean.parseBoolean, so only "true" in any case is true. Any other type, such as a
	 * Double 1.0, gives false.
	 */
	private static boolean toBoolean(Object obj){
		if (obj instanceof Boolean){
			return (boolean) obj;

		}else if (obj instanceof Integer){
			return (int) obj != 0;

		}else if (obj instanceof Long){
			return (long) obj != 0;

		}else if (obj instanceof String){
			return Boolean.parseBoolean((String) obj);

		}else{
			return false;
		}
	}
	/**
	 * Inverse of listFromJson, except that JsonBundle elements are also serialized through their
	 * own toJson. The list must not be null.
	 */
	public static JSONArray toJsonArray(List list){
		JSONArray json = new JSONArray();
		for (Object value : list){
			if (value instanceof List){
				json.put(toJsonArray((List) value));
			}else if (value instanceof Map){
				json.put(toJsonObject((Map) value));
			}else if (value instanceof JsonBundle){
				json.put(((JsonBundle) value).toJson());
			}else{
				json.put(value);
			}
		}
		return json;
	}
	/**
	 * A non-String key fails the cast with a ClassCastException, which is not wrapped by the catch
	 * below.
	 */
	public static JSONObject toJsonObject(Map vals){
		JSONObject json = new JSONObject();
		try{
			for (Object keyObj : vals.keySet()){
				String key = (String) keyObj;
				Object obj = vals.get(key);

				if (obj instanceof List){
					json.put(key, toJsonArray((List) obj));
				}else if (obj instanceof Map){
					json.put(key, toJsonObject((Map) obj));
				}else if (obj instanceof JsonBundle){
					json.put(key, ((JsonBundle) obj).toJson());
				}else{
					json.put(key, obj);
				}
			}
			return json;

		}catch (JSONException ex){
			throw new RuntimeException(ex);
		}
	}
	/**
	 * An Integer is widened, and a String is parsed, so "12" gives 12 and "abc" throws
	 * NumberFormatException. Other types, such as a Double 3.5, give 0.
	 */
	private static long toLong(Object obj){
		if (obj instanceof Long){
			return (long) obj;

		}else if (obj instanceof Integer){
			return (int) obj;

		}else if (obj instanceof String){
			return Long.parseLong((String) obj);

		}else{
			return 0;
		}
	}
	/**
	 * defval is used only for null. Anything else is rendered with toString, so an Integer 5 gives
	 * "5".
	 */
	private static String toStringOr(Object obj, String defval){
		if (obj == null)
			return defval;
		if (obj instanceof String)
			return (String) obj;
		return obj.toString();
	}

	public Object get(String key){
		return values.get(key);
	}
	public boolean getBoolean(String name){
		return getBoolean(name, false);
	}
	public boolean getBoolean(String name, boolean defval){
		Object obj = values.get(name);
		if (obj == null)
			return defval;
		return toBoolean(obj);
	}
	public int getInt(String name){
		return getInt(name, 0);
	}
	/**
	 * The long from toLong is narrowed by a cast that keeps the low 32 bits, so a stored
	 * 4294967297L comes back as 1.
	 */
	public int getInt(String name, int defval){
		Object obj = values.get(name);
		return obj != null ? (int) toLong(obj) : defval;
	}
	public long getLong(String name){
		return getLong(name, 0);
	}
	public long getLong(String name, long defval){
		Object obj = values.get(name);
		return obj != null ? toLong(obj) : defval;
	}
	/**
	 * Returns the live map, so changes made by the caller change this bundle.
	 */
	public Map getValues(){
		if(values == null){
			values = new HashMap();
		}
		return values;
	}
	public String getString(String name){
		return getString(name, null);
	}
	public String getString(String name, String defval){
		Object obj = values.get(name);
		return obj != null ? toStringOr(obj, defval) : defval;
	}
	/**
	 * Stores the caller's map reference as is, so later changes to that map show up in this
	 * bundle.
	 */
	public JsonBundle(Map values){
		this.values = values;
	}
	/**
	 * An empty or null map short-circuits to a new empty JSONObject without calling toJsonObject.
	 */
	public JSONObject toJson(){
		return values == null || values.size() == 0 ? new JSONObject() : toJsonObject(values);
	}
	public void put(String key, Object value){
		if(values == null){
			values = new HashMap();
		}
		values.put(key, value);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString(){
		return toJson().toString();
	}
}
