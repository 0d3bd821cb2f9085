/*
 * Reflection helpers that act on an object's field according to the field's declared type.
 * setValueToFiled parses a text value into that type (numbers, char, Date or boolean) and assigns
 * it.
 */
package com.synetec.keepcarhelp.util;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 封装一个反射方法的工具类
 */
public class FieldUtils {

	/**
	 * 为属性赋一个Object类型的值
	 */
	public static void setValueToFiled(Field field, Object obj, String fieldValue) 
			throws IllegalArgumentException,IllegalAccessException{
		// Lets private fields be written.
		field.setAccessible(true);
		Class<?> fieldType = field.getType();
		// A parse error, such as "12a" for an int field, throws NumberFormatException to the
		// caller. A field type matched by no branch is left unchanged without error.
		if (int.class == fieldType || Integer.class == fieldType) {
			Integer value = Integer.parseInt(fieldValue);
			field.set(obj, value);
		} else if (String.class == fieldType) {
			field.set(obj, fieldValue);
		} else if (long.class == fieldType || Long.class == fieldType) {
			Long value = Long.parseLong(fieldValue);
			field.set(obj, value);
		} else if (float.class == fieldType || Float.class == fieldType) {
			Float value = Float.parseFloat(fieldValue);
			field.set(obj, value);
		} else if (short.class == fieldType || Short.class == fieldType) {
			Short value = Short.parseShort(fieldValue);
			field.set(obj, value);
		} else if (double.class == fieldType || Double.class == fieldType) {
			Double value = Double.parseDouble(fieldValue);
			field.set(obj, value);
		} else if (char.class == fieldType) {
			// 如果要赋值的属性是char类型
			Character value = fieldValue.charAt(0);
			// Only the first character is kept, so "abc" stores 'a'; an empty string throws
			// StringIndexOutOfBoundsException.
			field.set(obj, value);
		} else if (Date.class == fieldType) {
			// 如果要赋值的属性时Date类型
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The text must match yyyy-MM-dd HH:mm:ss. On a parse failure the stack trace is
			// printed, no exception escapes, and the field keeps its old value.
			try {
				Date date = sdf.parse(fieldValue);
				field.set(obj, date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (boolean.class == fieldType || Boolean.class == fieldType) {
			// 如果要赋值的属性是Boolean类型
			field.set(obj, Boolean.parseBoolean(String.valueOf(fieldValue)));
		}
	}

	/**
	 * 获取一个属性中的值
	 */
	public static void getValueFromField(Field field, Object obj) throws IllegalArgumentException,IllegalAccessException{
		field.setAccessible(true);
		Class<?> fieldType = field.getType();
		if (int.class == fieldType || Integer.class == fieldType) {
			field.getInt(obj);
		} else if (String.class == fieldType) {
			String.valueOf(field.get(obj));
		} else if (Short.class == fieldType) {
			field.getShort(obj);
		} else if (Long.class == fieldType) {
			field.getLong(obj);
		} else if (Float.class == fieldType) {
			field.getFloat(obj);
		} else if (Double.class == fieldType) {
			field.getDouble(obj);
		} else if (Character.class == fieldType) {
			field.getChar(obj);
		} else if (Date.class == fieldType) {
			// 如果要取值的属性是Date类型
			String.valueOf(field.get(obj));
		} else if (Boolean.class == fieldType) {
			field.getBoolean(obj);
		}
	}
}
