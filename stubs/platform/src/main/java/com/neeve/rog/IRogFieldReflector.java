// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

/**
 * Reads one named field of a node.
 */
public interface IRogFieldReflector<T, V> {
	V getValue(T node);

	/**
	 * Appends the field's text to the target; false when the field is unset.
	 */
	boolean appendValueTo(T node, com.neeve.lang.XString target);
}
