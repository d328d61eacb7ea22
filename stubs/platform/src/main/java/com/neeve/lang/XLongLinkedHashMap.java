// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.lang;

import java.util.LinkedHashMap;

/**
 * A map keyed by long, in insertion order.
 */
public class XLongLinkedHashMap<V> extends LinkedHashMap<Long, V> {
	private static final long serialVersionUID = 1L;

	public V get(long key) {
		return super.get(key);
	}

	public V put(long key, V value) {
		return super.put(key, value);
	}

	public boolean containsKey(long key) {
		return super.containsKey(key);
	}
}
