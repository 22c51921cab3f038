/*
 * Converts one named JSON field into a Java value of the requested type, for filling parameters of
 * reflective calls.
 */
package com.evdevel.json;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Type;

/**
 * json参数转化为java参数对象
 */
public class JsonCovert {

	/**
	 * 取 params 中 name 的值，转为 type（String、int/Integer、JSONArray、JSONObject）<br>
	 * 值不存在或为null时，对象类型返回null，int返回0；数字转String时取其文本
	 */
	public static Object covert(Type type, Object params, String name) throws Exception {
		// Any params that is not a JSONObject is treated as if the field were missing.
		Object value = params instanceof JSONObject ? ((JSONObject) params).opt(name) : null;
		if (value == null || value == JSONObject.NULL)
			return type == Integer.TYPE ? (Object) 0 : null;
		// A value already of the target type is returned as is; the primitive int class never
		// matches an object, so int requests always fall through.
		if (((Class<?>) type).isInstance(value))
			return value;
		if (type == String.class)
			return value.toString();
		if (type == Integer.TYPE || type == Integer.class)
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		if (type == JSONArray.class)
			return new JSONArray(value.toString());
		if (type == JSONObject.class)
			return new JSONObject(value.toString());
		// Any type not listed above yields null.
		return null;
	}
}
