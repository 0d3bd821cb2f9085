/*
 * Wraps fastjson's JSON class to turn JSON text into objects or lists, and objects back into JSON
 * text.
 */
package com.synetec.keepcarhelp.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
	
	/**
	 * 将Json字串还原成T对象
	 * 
	 * @param jsonString
	 * @param typeToken
	 *            目标对象的类型
	 * @return
	 */
	public static <T> T getPerson(String jsonString, Class<T> typeToken) {
		T t = null;
		try {
			t = JSON.parseObject(jsonString, typeToken);
		} catch (Exception e) {
		}
		// Parse exceptions are swallowed, so null comes back when parsing throws.
		return t;
	}

	/**
	 * 将Json数组还原为t集合
	 * 
	 * @param JsonStr
	 * @param cls
	 *            集合元素的类型
	 * @return
	 */
	public <T> List<T> getPersons(String JsonStr, Class<T> cls) {
		List<T> ts = null;
		try {
			ts = JSON.parseArray(JsonStr, cls);
		} catch (Exception e) {
		}
		return ts;
	}

	public static List<String> getList(String jsonString) {
		List<String> ts =new ArrayList<String>();
		try {
			// If parsing throws, the empty list made above is returned instead of null.
			ts = JSON.parseArray(jsonString, String.class);
		} catch (Exception e) {
		}
		return ts;
	}
	
	/**
	 * 将对象转化成json
	 * 
	 * @param object
	 * @return
	 */
	public static String converToJson(Object object) {
		return JSON.toJSONString(object);
	}


}
