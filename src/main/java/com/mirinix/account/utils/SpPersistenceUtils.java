/*
 * Static wrappers that pass straight to the inherited serialize and deSerialize, converting
 * between an object and a String.
 */
package com.mirinix.account.utils;

import java.io.IOException;

public class SpPersistenceUtils extends PersistenceUtils {

	public static String serialize2sp(Object obj) throws IOException {
		return serialize(obj);
	}

	public static Object sp2serialize(String str) throws IOException,
			ClassNotFoundException {
		return deSerialize(str);
	}

}
