// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.lang;

import java.util.LinkedHashMap;

/**
 * A map in insertion order.
 */
public class XLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
