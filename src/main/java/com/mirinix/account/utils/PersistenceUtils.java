/*
 * Turns any Serializable object into a single Base64 line and back; deSerialize expects exactly
 * the text that serialize produced.
 */
package com.mirinix.account.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与字符串互转（Java 序列化后 Base64），用于存进 SharePreference
 */
public class PersistenceUtils {

	public static String serialize(Object obj) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		// Closing first flushes ObjectOutputStream's buffered block data into bytes; reading the
		// array before that could give a truncated stream.
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deSerialize(String str) throws IOException, ClassNotFoundException {
		// Both sides use NO_WRAP, so the stored string holds no line breaks; the caller must cast
		// the returned Object to the expected type.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
