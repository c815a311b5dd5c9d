/*
 * Opens the same private "config" file on every call; put chooses the typed setter from the
 * value's runtime class and commits at once, and get chooses the typed getter from the default's
 * class.
 */
package com.quadanix.mirinix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存用户数据，所有值存在 SharedPreferences 文件 "config" 中。
 * 值的类型由传入的对象决定：Integer、Boolean 按原类型保存，其他按字符串保存；
 * 读取时按默认值的类型取值，所以读写同一个 key 要用同一种类型。
 */
public class SPUtils {

	public static final String FILE_NAME = "config";

	/**
	 * 保存数据，null 会删除该 key
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			// Other types such as Long are stored as toString text, e.g. 3L becomes "3", and must
			// be read back with a String default.
			editor.putString(key, object == null ? null : object.toString());
		}
		// commit writes synchronously, so the value is stored when put returns, at the cost of
		// blocking the calling thread.
		editor.commit();
	}

	/**
	 * 读取数据，返回值的类型与默认值相同（Integer、Boolean 或 String）
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// Reading a key stored as a different type makes SharedPreferences throw
		// ClassCastException.
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		}
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		// A null default reads as a String and returns null when the key is missing.
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}
}
