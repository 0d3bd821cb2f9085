/*
 * Reads JSON text with fastjson into strings, objects, lists and maps. Every parse error is caught
 * and turned into an empty value, so callers never need a try block. Maps are fresh HashMaps that
 * the caller may change.
 */
package com.synetec.keepcarhelp.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synetec.keepcarhelp.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers on fastjson (like util/GsonUtil). Bad or empty JSON never throws: objects come back
 * null, lists and maps empty, values "".
 */
public class JsonUtil {

	/**
	 * The value under key of a JSON object as text (an object or array value as its JSON text);
	 * "" when the text is no JSON object or the key is missing or null.
	 */
	public static String getJsonValueByKey(String json, String key) {
		try {
			JSONObject obj = JSON.parseObject(json);
			if (obj == null || key == null) {
				return "";
			}
			Object value = obj.get(key);
			if (value == null) {
				return "";
			}
			// Text values come back without quotes; numbers, booleans, objects and arrays come
			// back as their JSON text, for example 12 as "12".
			return value instanceof String ? (String) value : JSON.toJSONString(value);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The JSON object mapped to the class; null when it cannot be (GsonUtil.getPerson). */
	public static <T> T toObject(String json, Class<T> cls) {
		// Goes through GsonUtil, so mapping follows Gson rules rather than fastjson's.
		return GsonUtil.getPerson(json, cls);
	}

	/** The JSON array mapped to a list of the class; an empty list when it cannot be. */
	public static <T> List<T> toObjectList(String json, Class<T> cls) {
		try {
			List<T> list = JSON.parseArray(json, cls);
			return list == null ? new ArrayList<T>() : list;
		} catch (RuntimeException e) {
			return new ArrayList<T>();
		}
	}

	/** A JSON object as a map; an empty map when it is no object. */
	public static Map<String, Object> toMap(String json) {
		Map<String, Object> map = new HashMap<>();
		try {
			JSONObject obj = JSON.parseObject(json);
			if (obj != null) {
				// Only the top level is copied; nested objects and arrays keep fastjson's own
				// types inside the map.
				map.putAll(obj);
			}
		} catch (RuntimeException e) {
			// not an object
		}
		return map;
	}

	/** A JSON array of objects as a list of maps; items that are no object are skipped. */
	public static List<Map<String, Object>> toMapList(String json) {
		List<Map<String, Object>> list = new ArrayList<>();
		try {
			JSONArray array = JSON.parseArray(json);
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					Object item = array.get(i);
					// Numbers, strings and nested arrays in the array are dropped, so the result
					// can be shorter than the array.
					if (item instanceof JSONObject) {
						Map<String, Object> map = new HashMap<>();
						map.putAll((JSONObject) item);
						list.add(map);
					}
				}
			}
		} catch (RuntimeException e) {
			// not an array
		}
		return list;
	}

	/** A JSON array as a list of strings (other items as their text); empty when it is no array. */
	public static List<String> toJsonStrList(String json) {
		List<String> list = new ArrayList<>();
		try {
			JSONArray array = JSON.parseArray(json);
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					Object item = array.get(i);
					// A null item becomes "", so the list keeps one entry per array item.
					list.add(item == null ? "" : (item instanceof String ? (String) item : JSON.toJSONString(item)));
				}
			}
		} catch (RuntimeException e) {
			// not an array
		}
		return list;
	}
}
