// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

import java.util.Collection;

import com.neeve.lang.XIterator;
import com.neeve.lang.XString;

/**
 * A map keyed by string content, iterated in insertion order. put copies the key and writes it into
 * the element's key field (see IRogStringMapElement).
 */
public interface IRogStringMap<V extends IRogStringMapElement> extends IRogNode {
	/**
	 * The element under that key, or null (also for a null key).
	 */
	V get(XString key);

	/**
	 * Files the element under a copy of the key and sets its key field; returns the element it replaced.
	 */
	V put(XString key, V value);

	V remove(XString key);

	int size();

	void clear();

	/**
	 * The elements, live: a new iterator sees what was put or removed since.
	 */
	Collection<V> values();

	XIterator<V> reuseableValueIterator();
}
