/*
 * Copies protocol key/value pairs into plain KeyValue objects in the same order. A null list gives
 * null, and an empty list gives an empty list.
 */
package com.lorvelix.entity;

import com.lorvelix.protocol.model.QdKv;

import java.util.ArrayList;
import java.util.List;

public class KeyValue {
	public String key;
	public String value;
	public static List<KeyValue> convertQdKvArrayToKeyValueArray(List<QdKv> qdKvArray) {
		List<KeyValue> qdKvStringArray;
		KeyValue qdKvString;
		int i;

		if (null == qdKvArray) {
			qdKvStringArray = null;
		} else {
			qdKvStringArray = new ArrayList<>();
			for (i = 0;i < qdKvArray.size();i++) {
				qdKvString = new KeyValue();
				// The key and value string references are assigned directly, so each KeyValue
				// points at the source's strings.
				qdKvString.key = qdKvArray.get(i).key;
				qdKvString.value = qdKvArray.get(i).value;
				qdKvStringArray.add(qdKvString);
			}
		}
		return qdKvStringArray;
	}
}
