package com.solsavio.gamesdk.net.utilss.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Builds a bean from JSON: each key fills the field of that name (superclasses included); others are ignored. */
public class JsonUtility {
	public static Object createStrongObjectFromJSON(Type type, String json) throws Exception {
		return value(type, new JSONObject(json));
	}

	/** The JSON value as the given field type: int, String, List of a type, or a bean. */
	private static Object value(Type type, Object json) throws Exception {
		if (type == int.class) {
			return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(json.toString());
		}
		if (type == String.class) {
			return json.toString();
		}
		if (type instanceof ParameterizedType) {
			JSONArray array = (JSONArray) json;
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				list.add(value(((ParameterizedType) type).getActualTypeArguments()[0], array.get(i)));
			}
			return list;
		}
		JSONObject object = (JSONObject) json;
		Object bean = ((Class<?>) type).getDeclaredConstructor().newInstance();
		for (Class<?> c = (Class<?>) type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !object.isNull(field.getName())) {
					field.setAccessible(true);
					field.set(bean, value(field.getGenericType(), object.get(field.getName())));
				}
			}
		}
		return bean;
	}
}
